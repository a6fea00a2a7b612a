package rs.dhb.manager.map

import java.io.Serializable

/**
 * 可放进 Intent 的键值表(如网页的 cookie)
 */
class SerializableMap(var map: Map<String, String>? = null) : Serializable
