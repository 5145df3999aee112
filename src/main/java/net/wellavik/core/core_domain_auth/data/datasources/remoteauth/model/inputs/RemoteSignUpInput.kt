/*
 * Holds sign-up fields and exposes them as multipart parts. toPartMap maps each property to the
 * API's part name, drops the null ones and turns the rest into request bodies through
 * RequestBodyManager's toRequestBody. The avatar is not among those parts; avatar builds a File
 * from avatarPath on each read.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import java.io.File
import okhttp3.RequestBody

/**
 * Multipart fields of auth/signup; only the fields given are sent. The avatar travels as a path
 * so that the input converts like the other entities.
 */
class RemoteSignUpInput(
    val name: String? = null,
    val email: String? = null,
    val password: String? = null,
    val weddingDate: String? = null,
    val countryId: String? = null,
    val cityId: String? = null,
    val region: String? = null,
    val roleId: String? = null,
    val environment: String? = null,
    val userAgent: String? = null,
    val newsletterAllowed: Boolean? = null,
    val customerUserId: String? = null,
    val idLanding: String? = null,
    val idPage: String? = null,
    val treatmentId: String? = null,
    val phone: String? = null,
    val authType: String? = null,
    val facebookId: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val insertZone: String? = null,
    val originZone: String? = null,
    val reduced: String? = null,
    val avatarPath: String? = null,
) : RequestBodyManager {

    /**
     * Returns a new File on each read, and null when no path was given. A File only wraps the
     * path, so the file need not exist.
     */
    val avatar: File?
        get() = avatarPath?.let { File(it) }

    /**
     * Recomputed on each read. Some keys differ from the property names: roleId goes as role,
     * newsletterAllowed as newsletter ("true" or "false"), customerUserId as achoId, authType as
     * authtype. With only name and email set, the map has two parts.
     */
    val toPartMap: Map<String, RequestBody>
        get() = mapOf(
            "name" to name,
            "email" to email,
            "password" to password,
            "weddingDate" to weddingDate,
            "countryId" to countryId,
            "cityId" to cityId,
            "region" to region,
            "role" to roleId,
            "environment" to environment,
            "userAgent" to userAgent,
            "newsletter" to newsletterAllowed?.toString(),
            "achoId" to customerUserId,
            "idLanding" to idLanding,
            "idPage" to idPage,
            "treatmentId" to treatmentId,
            "phone" to phone,
            "authtype" to authType,
            "facebookId" to facebookId,
            "facebookToken" to facebookToken,
            "googleToken" to googleToken,
            "insertZone" to insertZone,
            "originZone" to originZone,
            "reduced" to reduced,
        ).mapNotNull { (key, value) -> value?.let { key to it.toRequestBody } }.toMap()
}
