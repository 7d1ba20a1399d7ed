// Run by gmavenplus-plugin (goal "execute", which resolves test-scope dependencies) in phase
// generate-sources. Bindings provided by GMavenPlus: project (MavenProject), session, log.
//
// 1. every resolved dependency of type "aar" (any scope) is unzipped to target/aars/<g>__<a>__<v>/,
//    its values XML patched where aapt v1 and aapt2 disagree, ids of its R.txt pre-declared
// 2. its classes.jar (plus libs/*.jar) is put on the compile/test class path by re-pointing the
//    resolved Artifact at classes.jar and giving it the "jar" ArtifactHandler (addedToClasspath
//    is true for it, false for type "aar"); Java 7 classes without StackMapTable are re-marked Java 6
// 3. target/AndroidManifest.xml = src manifest + <uses-sdk> (min/target from aapt.minSdk/aapt.targetSdk)
// 4. aapt (Debian, v1) compiles app res + res of every compile/runtime AAR into target/resources.ap_
//    and writes R.java for the manifest package; each library package (from the AAR's manifest)
//    gets an R.java built from its R.txt with the app's ids; the own packages of -Daapt.extraPackages
//    (com.fast.mvvm) get aapt's full copy of the app's R
// 5. target/generated-sources/aapt becomes a compile source root
// 6. Robolectric's build-system config com/android/tools/test_config.properties
//    is written to target/generated-test-resources/robolectric (declared as a testResource dir)

import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import org.apache.maven.artifact.DefaultArtifact

def t0 = System.currentTimeMillis()
def prop = { String k, String dflt -> session.userProperties.getProperty(k) ?: project.properties.getProperty(k) ?: dflt }
def buildDir   = new File(project.build.directory)
def aarRoot    = new File(buildDir, 'aars')
def genSrc     = new File(buildDir, 'generated-sources/aapt')
def genTestRes = new File(buildDir, 'generated-test-resources/robolectric')
def apk        = new File(buildDir, 'resources.ap_')
def basedir    = project.basedir
def manifest   = new File(basedir, prop('android.manifest', 'src/main/AndroidManifest.xml'))
def appRes     = new File(basedir, prop('android.res', 'src/main/res'))
def appAssets  = new File(basedir, prop('android.assets', 'src/main/assets'))
def aapt       = prop('aapt.executable', 'aapt')
def frameworkRes = prop('android.framework.res', '/usr/share/android-framework-res/framework-res.apk')
def minSdk     = prop('aapt.minSdk', '21')
def targetSdk  = prop('aapt.targetSdk', '35')
if (!manifest.file) { if (!manifest.isAbsolute()) manifest = manifest.canonicalFile }
if (!manifest.file) throw new IllegalStateException("no manifest at ${manifest}")

def unzip = { File zip, File dest ->
    dest.deleteDir(); dest.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs() } else {
                out.parentFile.mkdirs()
                zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
            }
        }
    }
}
// Some AARs (seen: com.tencent.mm.opensdk:wechat-sdk-android) ship Java 7 (major 51) class files
// without StackMapTable (ProGuard -dontpreverify). Android does not care; HotSpot throws
// "VerifyError: Expecting a stackmap frame". Marking such classes as Java 6 (major 50) makes
// HotSpot fall back to the old type-inferring verifier. Only major 51 is touched (no invokedynamic there).
def fixMissingStackMaps = { File jar, File outJar ->
    int fixed = 0
    def entries = []
    new ZipFile(jar).withCloseable { zf ->
        zf.entries().each { e ->
            byte[] b = zf.getInputStream(e).bytes
            if (!e.directory && e.name.endsWith('.class') && b.length > 8 &&
                    ((b[6] & 0xff) << 8 | (b[7] & 0xff)) == 51 && new String(b, 'ISO-8859-1').indexOf('StackMapTable') < 0) {
                b[6] = 0; b[7] = 50; fixed++
            }
            entries << [e.name, e.directory, b]
        }
    }
    if (fixed) {
        new java.util.zip.ZipOutputStream(new FileOutputStream(outJar)).withCloseable { zo ->
            entries.each { n, dirFlag, b -> zo.putNextEntry(new java.util.zip.ZipEntry(n)); if (!dirFlag) zo.write(b); zo.closeEntry() }
        }
    }
    fixed
}
def manifestPackage = { File f ->
    def dbf = DocumentBuilderFactory.newInstance()
    dbf.namespaceAware = false
    dbf.newDocumentBuilder().parse(f).documentElement.getAttribute('package')
}
def nonEmptyDir = { File d -> d.isDirectory() && d.list()?.length > 0 }

// AARs carry resources in the form aapt2 accepts; aapt (v1) rejects two constructs:
//  * <id name="x"/>                      -> <item type="id" name="x"/>
//  * <attr format="float" name="android:alpha"/> inside a declare-styleable
//    (re-declaring a framework attr with a format)  -> <attr name="android:alpha"/>
def patchValues = { File resDir ->
    int n = 0
    resDir.listFiles()?.findAll { it.directory && it.name.startsWith('values') }?.each { vdir ->
        vdir.listFiles()?.findAll { it.name.endsWith('.xml') }?.each { f ->
            def s = f.getText('UTF-8')
            def p = s.replaceAll(/<id(\s+name="[^"]*")\s*\/>/, '<item type="id"$1/>')
                     .replaceAll(/<id(\s+name="[^"]*")\s*>\s*<\/id>/, '<item type="id"$1/>')
                     .replaceAll(/<attr\b[^>]*\bname="android:[^"]*"[^>]*>/) { String tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
            if (p != s) { f.write(p, 'UTF-8'); n++ }
        }
    }
    n
}

// The ArtifactHandler of an ordinary jar dependency: addedToClasspath = true.
def jarHandler = project.artifacts.find { it.type == 'jar' && it.artifactHandler.addedToClasspath }?.artifactHandler
if (jarHandler == null) throw new IllegalStateException('need at least one jar dependency to borrow its ArtifactHandler')

// Robolectric reads min/target SDK from the text manifest; Gradle projects keep them in build.gradle.
// Write target/AndroidManifest.xml with <uses-sdk> added (if missing) and use it for aapt and Robolectric.
def srcManifestText = manifest.getText('UTF-8')
if (!(srcManifestText =~ /<uses-sdk\b/)) {
    def m = srcManifestText =~ /(?s)<manifest\b[^>]*>/
    if (!m.find()) throw new IllegalStateException("no <manifest> element in ${manifest}")
    def merged = new File(buildDir, 'AndroidManifest.xml')
    buildDir.mkdirs()
    merged.write(srcManifestText.substring(0, m.end()) +
        "\n    <uses-sdk android:minSdkVersion=\"${minSdk}\" android:targetSdkVersion=\"${targetSdk}\"/>" +
        srcManifestText.substring(m.end()), 'UTF-8')
    manifest = merged
}
def appPackage = manifestPackage(manifest)
def libRes = []            // res dirs, in Maven's resolution order (dependents before their dependencies)
def libPackages = new LinkedHashMap<String, List<File>>()   // library package -> its R.txt file(s)
def extraJars = []
int aarCount = 0
def stackmapFixed = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    aarCount++
    def aarFile = a.file
    def dir = new File(aarRoot, "${a.groupId}__${a.artifactId}__${a.baseVersion}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < aarFile.lastModified()) { 
        unzip(aarFile, dir)
        def patched = patchValues(new File(dir, 'res'))
        // aapt v1 rejects '@id/x' that is not declared before use (aapt2 accepts forward refs):
        // declare every id listed in the AAR's R.txt up front.
        def rtxt0 = new File(dir, 'R.txt'), res0 = new File(dir, 'res')
        if (rtxt0.exists() && nonEmptyDir(res0)) {
            def declared = [] as Set
            res0.listFiles().findAll { it.directory && it.name.startsWith('values') }.each { vd ->
                vd.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
                    (f.getText('UTF-8') =~ /<item\b[^>]*>/).each { String tag ->
                        if (tag =~ /type="id"/) { def m = tag =~ /name="([^"]+)"/; if (m.find()) declared << m.group(1) }
                    }
                }
            }
            def ids = rtxt0.readLines().findAll { it.startsWith('int id ') }.collect { it.split(' ')[2] }.unique() - declared
            if (ids) {
                new File(res0, 'values').mkdirs()
                new File(res0, 'values/aapt1-declared-ids.xml').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
                    ids.collect { "    <item type=\"id\" name=\"${it}\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')
            }
        }
        if (patched) log.info("android-aar: patched ${patched} values file(s) of ${a.artifactId} for aapt v1")
        stamp.text = aarFile.path
    }
    def classes = new File(dir, 'classes.jar')
    def jvmClasses = new File(dir, 'classes-jvm.jar')
    if (classes.exists() && !stamp.text.contains('stackmap-checked')) {
        int fixed = fixMissingStackMaps(classes, jvmClasses)
        if (fixed) stackmapFixed << "${a.artifactId}(${fixed})"
        stamp.text = stamp.text + '\nstackmap-checked'
    }
    if (jvmClasses.exists()) classes = jvmClasses
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { extraJars << [a, it] }
    // resources: only from AARs that ship with the app, not test-only ones (androidx.test:monitor...)
    if (a.scope in ['compile', 'runtime', 'provided', 'system']) {
        def pkg = manifestPackage(new File(dir, 'AndroidManifest.xml'))
        def res = new File(dir, 'res')
        def rtxt = new File(dir, 'R.txt')
        if (nonEmptyDir(res)) libRes << res
        if (pkg && pkg != appPackage && rtxt.exists() && rtxt.length() > 0) libPackages.computeIfAbsent(pkg) { [] } << rtxt
    }
}
// libs/*.jar inside AARs: add them as extra resolved artifacts (same scope as their AAR)
if (extraJars) {
    def resolved = new LinkedHashSet(project.artifacts)
    extraJars.each { pair ->
        def a = pair[0]; File jar = pair[1]
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}__libs__${jar.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        x.file = jar; x.resolved = true
        resolved << x
    }
    project.resolvedArtifacts = resolved
    project.artifacts = resolved
}

// ---- aapt ----
genSrc.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '--min-sdk-version', minSdk, '--target-sdk-version', targetSdk,
           '-M', manifest.path, '-I', frameworkRes,
           '-J', genSrc.path, '-F', apk.path]
if (nonEmptyDir(appRes)) cmd += ['-S', appRes.path]
libRes.each { cmd += ['-S', it.path] }
if (nonEmptyDir(appAssets)) cmd += ['-A', appAssets.path]
// Library R classes: aapt writes R.java for the app package, plus R.txt (--output-text-symbols);
// each library package then gets a small R.java holding just the symbols of its own R.txt,
// with the app's final ids (what AGP does). Own packages that read the app's resources through
// an R of their own (com.fast.mvvm.R) get aapt's full copy through --extra-packages.
def symDir = new File(buildDir, 'aapt-symbols')
symDir.mkdirs()
cmd += ['--output-text-symbols', symDir.path]
def ownPackages = prop('aapt.extraPackages', '')
if (ownPackages) cmd += ['--extra-packages', ownPackages]
new File(buildDir, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
def proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
def aaptOut = proc.inputStream.text
int rc = proc.waitFor()
new File(buildDir, "aapt-output.txt").text = aaptOut
if (rc != 0) {
    log.error(aaptOut)
    throw new IllegalStateException("aapt failed with exit code ${rc}; command in ${buildDir}/aapt-command.txt")
}
def appSyms = [:]
new File(symDir, 'R.txt').eachLine('UTF-8') { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) appSyms["${m.group(2)} ${m.group(3)}"] = [m.group(1), m.group(4)]
}
def missing = []
libPackages.each { pkg, rtxts ->
    def byType = new TreeMap<String, LinkedHashMap<String, String>>()
    rtxts.each { f ->
        f.eachLine('UTF-8') { line ->
            def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
            if (!m.matches()) return
            def type = m.group(2), name = m.group(3)
            def app = appSyms["${type} ${name}"]
            if (app == null) { missing << "${pkg} ${type} ${name}"; return }
            def decl = app[0] == 'int[]' ? "public static final int[] ${name} = ${app[1]};" : "public static final int ${name} = ${app[1]};"
            byType.computeIfAbsent(type) { new LinkedHashMap() }[name] = decl
        }
    }
    def rOut = new File(genSrc, pkg.replace('.', '/') + '/R.java')
    rOut.parentFile.mkdirs()
    rOut.withWriter("UTF-8") { w ->
        w << "/* generated from the library's R.txt with the app's resource ids */\npackage ${pkg};\n\npublic final class R {\n    private R() {}\n"
        byType.each { type, fields ->
            w << "    public static final class ${type} {\n        private ${type}() {}\n"
            fields.values().each { w << "        ${it}\n" }
            w << "    }\n"
        }
        w << "}\n"
    }
}
// R.txt of old-AGP AARs lists their build-time dependencies' symbols too; some of those do not
// exist in the versions resolved here (e.g. lStar in immersionbar's R.txt). They are left out.
new File(buildDir, 'aapt-skipped-library-symbols.txt').text = missing.join('\n') + '\n'
if (missing) log.info("android-aar: ${missing.size()} library R.txt symbols absent from the app's resources, skipped (target/aapt-skipped-library-symbols.txt)")
project.addCompileSourceRoot(genSrc.path)

// ---- Robolectric build-system config ----
def cfgDir = new File(genTestRes, 'com/android/tools'); cfgDir.mkdirs()
def cfg = new Properties()
cfg.setProperty('android_merged_manifest', manifest.canonicalPath)
cfg.setProperty('android_resource_apk', apk.canonicalPath)
cfg.setProperty('android_custom_package', appPackage)
new File(cfgDir, 'test_config.properties').withWriter('UTF-8') { cfg.store(it, 'written by build-support/android-aar.groovy') }

if (stackmapFixed) log.info("android-aar: Java 7 classes without StackMapTable re-marked Java 6 in: ${stackmapFixed.join(', ')}")
log.info("android-aar: ${aarCount} AARs unpacked, ${libRes.size()} res dirs, ${libPackages.size()} extra R packages, ${extraJars.size()} libs jars; aapt ok; ${System.currentTimeMillis() - t0} ms")
