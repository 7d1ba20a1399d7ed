// Stand-in for the app's remote backend (accounts, orders, products, uploads, config, image service).
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetAddress
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** In-memory backend on 127.0.0.1 answering `{"code","msg","data"}` JSON; tests pay orders with [payOrder]. */
class Backend : Closeable {
    data class User(val id: Int, val account: String?, val password: String?, val uuid: String?, val vip: Boolean = false)
    private class Product(val id: Int, val name: String, val price: String, val originalPrice: String, val month: Int)
    private class Order(val id: String, val userId: Int, val product: Product, var paid: Boolean = false)
    private class Refusal(val code: Int, msg: String) : Exception(msg)
    private fun interface Handler { fun run(user: User, token: String): Any }

    private val server = MockWebServer()
    private val gson = GsonBuilder().serializeNulls().create()
    private val users = LinkedHashMap<Int, User>()
    private val tokens = HashMap<String, Int>()
    private val orders = mutableListOf<Order>()
    private val feedbackList = mutableListOf<String>()
    private val uploadList = mutableListOf<Pair<String, String>>()
    private val requestList = mutableListOf<String>()
    private var nextId = 1
    private val catalog = listOf(
        Product(3, "12个月", "58", "168", 12),
        Product(1, "1个月", "19.9", "39", 1),
        Product(2, "永久会员", "88", "298", 7),
        Product(4, "3个月", "38", "98", 3),
    )

    val url: String get() = "http://127.0.0.1:${server.port}/"
    val feedbacks: List<String>
        @Synchronized get() = feedbackList.toList()

    /** (kind "oppo" or "vivo", body JSON) in arrival order. */
    val uploads: List<Pair<String, String>>
        @Synchronized get() = uploadList.toList()

    /** Paths of all requests received, in order. */
    val requests: List<String>
        @Synchronized get() = requestList.toList()

    @Synchronized
    fun user(token: String): User? = tokens[token]?.let { users[it] }

    @Synchronized
    fun payOrder(orderId: String) {
        val order = orders.first { it.id == orderId }
        order.paid = true
        users[order.userId]?.let { users[it.id] = it.copy(vip = true) }
    }

    /** Pays the newest unpaid order and returns its id. */
    @Synchronized
    fun payLatestOrder(): String = orders.last { !it.paid }.id.also { payOrder(it) }

    fun start(): Backend {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@Backend) { answer(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    override fun close() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: ""
        requestList += path
        val bodyText = request.body.readUtf8()
        val body = runCatching { JsonParser.parseString(bodyText).asJsonObject }.getOrNull() ?: JsonObject()
        if (path.startsWith("/static/")) {
            return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>${path.substringAfterLast('/')}</h1></body></html>")
        }
        val data: Any = try {
            when (path) {
                "/api/account/registerByApp" -> {
                    val account = body.str("account")
                    val password = body.str("password")
                    if (account.isNullOrBlank() || password.isNullOrBlank()) refuse("账号或密码不能为空")
                    if (users.values.any { it.account == account }) refuse("该手机号已注册")
                    login(save(User(nextId++, account, password, null)))
                }
                "/api/account/loginByApp" -> {
                    val user = users.values.firstOrNull { it.account != null && it.account == body.str("account") }
                    if (user == null || user.password != body.str("password")) refuse("账号或密码错误")
                    login(user)
                }
                "/api/account/registerOrLoginByUUID" -> {
                    val uuid = body.str("uuid")
                    if (uuid.isNullOrBlank()) refuse("设备标识不能为空")
                    login(users.values.firstOrNull { it.uuid == uuid } ?: save(User(nextId++, null, null, uuid)))
                }
                "/api/app/oppoUpload", "/api/app/vivoUpload" -> {
                    uploadList += path.removePrefix("/api/app/").removeSuffix("Upload") to bodyText
                    body
                }
                "/api/app/info" -> mapOf("urls" to mapOf(
                    "helpUrl" to url + "static/user.html",
                    "priUrl" to url + "static/privacy.html",
                    "subUrl" to url + "static/renewal.html",
                ))
                "/api/app/vipSwitch" -> mapOf("vip_switch" to true)
                "/api/product/list" -> mapOf("list" to catalog)
                else -> {
                    val handler = authorized(path, body) ?: return MockResponse().setResponseCode(404)
                    val token = request.getHeader("token")
                    handler.run(auth(token), token!!)
                }
            }
        } catch (e: Refusal) {
            return json(e.code, e.message!!, null)
        }
        return json(200, "success", data)
    }

    /** Handlers of the endpoints that need a valid token; null for an unknown path. */
    private fun authorized(path: String, body: JsonObject): Handler? = when (path) {
        "/api/account/info" -> Handler { user, token -> info(user, token) }
        "/api/account/bindAccount" -> Handler { user, token ->
            val account = body.str("account")
            val password = body.str("password")
            if (account.isNullOrBlank() || password.isNullOrBlank()) refuse("账号或密码不能为空")
            if (users.values.any { it.account == account && it.id != user.id }) refuse("该手机号已注册")
            info(save(user.copy(account = account, password = password)), token)
        }
        "/api/account/delete" -> Handler { user, _ ->
            users.remove(user.id)
            tokens.values.removeAll { it == user.id }
            orders.removeAll { it.userId == user.id }
            emptyMap<String, Any>()
        }
        "/api/image/deleteOrder" -> Handler { user, _ -> emptyMap<String, Any>().also { orders.removeAll { it.userId == user.id } } }
        "/api/app/feedback" -> Handler { _, _ ->
            val content = body.str("content")
            if (content.isNullOrBlank()) refuse("反馈内容不能为空")
            feedbackList += content
            emptyMap<String, Any>()
        }
        "/api/product/getAlipayAppPayInfo" -> Handler { user, _ ->
            val order = order(user, body)
            // The order string holds no app id or signature, unlike the signed order strings that
            // Alipay's app payment takes; PayTask.payV2 here ignores it anyway.
            mapOf("payInfo" to "out_trade_no=${order.id}&total_amount=${order.product.price}&subject=${order.product.name}")
        }
        "/api/product/getWechatAppPayInfo" -> Handler { user, _ ->
            val order = order(user, body)
            // appid, partnerid and sign are fixed strings, whereas a WeChat Pay app request needs
            // the merchant's ids and a signature computed over these fields.
            mapOf("id" to order.product.id, "wechatPayInfo" to mapOf(
                "appid" to "wx_stub", "partnerid" to "1900000000", "prepayid" to order.id, "package" to "Sign=WXPay",
                "noncestr" to UUID.randomUUID().toString().take(16),
                "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to "stub",
            ))
        }
        "/api/image/baiduImageStretchRestore" -> Handler { _, _ ->
            image(body) { src -> paint(src.width * 2, src.height * 2) { x, y -> src.getRGB(x / 2, y / 2) } }
        }
        "/api/image/baiduImageColourize" -> Handler { _, _ ->
            image(body) { src ->
                paint(src.width, src.height) { x, y ->
                    val p = src.getRGB(x, y)
                    val l = ((p shr 16 and 255) * 299 + (p shr 8 and 255) * 587 + (p and 255) * 114) / 1000
                    (minOf(255, l + 40) shl 16) or (l shl 8) or maxOf(0, l - 40)
                }
            }
        }
        "/api/image/aliImageIdPhotoMake" -> Handler { _, _ ->
            image(body) { src ->
                val h = maxOf(src.height, src.width * 45 / 35) * 6 / 5
                val w = h * 35 / 45
                val ox = (w - src.width) / 2
                val oy = (h - src.height) / 2
                paint(w, h) { x, y ->
                    if (x - ox in 0 until src.width && y - oy in 0 until src.height) src.getRGB(x - ox, y - oy) else 0x438EDB
                }
            }
        }
        else -> null
    }

    private fun refuse(msg: String, code: Int = 400): Nothing = throw Refusal(code, msg)

    private fun auth(token: String?): User = token?.let { tokens[it] }?.let { users[it] } ?: refuse("登录已过期", 401)

    private fun save(user: User) = user.also { users[it.id] = it }

    private fun login(user: User): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        return info(user, token)
    }

    private fun info(user: User, token: String) = mapOf(
        "token" to token,
        "info" to mapOf("id" to user.id, "account" to user.account, "uuid" to user.uuid, "vip" to user.vip),
    )

    private fun order(user: User, body: JsonObject): Order {
        val product = catalog.firstOrNull { it.id.toString() == body.str("id") } ?: refuse("商品不存在")
        return Order("ORD${100000 + nextId++}", user.id, product).also { orders += it }
    }

    private fun image(body: JsonObject, transform: (BufferedImage) -> BufferedImage): Map<String, String> {
        val src = runCatching { ImageIO.read(Base64.getMimeDecoder().decode(body.str("image")).inputStream()) }
            .getOrNull() ?: refuse("图片无法识别")
        val out = ByteArrayOutputStream()
        ImageIO.write(transform(src), "png", out)
        return mapOf("image" to Base64.getEncoder().encodeToString(out.toByteArray()))
    }

    private fun paint(w: Int, h: Int, pixel: (Int, Int) -> Int) = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).also {
        for (y in 0 until h) for (x in 0 until w) it.setRGB(x, y, pixel(x, y))
    }

    private fun json(code: Int, msg: String, data: Any?) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)))

    private fun JsonObject.str(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString
}
