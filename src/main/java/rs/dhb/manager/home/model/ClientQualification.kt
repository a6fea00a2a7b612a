/*
 * Mutable holder for one client qualification. Every field is a nullable String that is null until
 * set.
 */
package rs.dhb.manager.home.model

/**
 * 客户资质
 */
class ClientQualification {
    var code_name: String? = null
    var content: String? = null
    var start_date: String? = null
    var end_date: String? = null
    var is_control_order: String? = null
}
