/*
 * Id and name of one collaborator choice.
 */
package com.rs.dhb.tools.okhttp.response

class CollaboratorModel {
    var collaborator_id: String? = null
    var collaborator_name: String? = null
}
