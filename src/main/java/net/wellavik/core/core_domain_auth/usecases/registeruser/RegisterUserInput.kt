/*
 * Collects a new account's fields from callers that use different parameter names. Where two names
 * mean one field, the first of the pair wins when both are given. Fields without an alias are
 * copied as they are, and the avatar file is kept only as its path.
 */
package net.wellavik.core.core_domain_auth.usecases.registeruser

import java.io.File

/**
 * A new account. Callers name some fields differently (weddingDate or date, roleId or role,
 * cityId or townId, photo or avatar, ...); each pair lands in one field.
 */
class RegisterUserInput(
    name: String? = null,
    email: String? = null,
    password: String? = null,
    weddingDate: String? = null,
    date: String? = null,
    countryId: String? = null,
    cityId: String? = null,
    townId: String? = null,
    region: String? = null,
    regionId: String? = null,
    roleId: String? = null,
    role: String? = null,
    environment: String? = null,
    userAgent: String? = null,
    userAgentData: String? = null,
    newsletterAllowed: Boolean? = null,
    newsletter: Boolean? = null,
    customerUserId: String? = null,
    achoId: String? = null,
    idLanding: String? = null,
    idPage: String? = null,
    treatmentId: String? = null,
    photo: File? = null,
    avatar: File? = null,
    phone: String? = null,
    authtype: String? = null,
    facebookId: String? = null,
    facebookToken: String? = null,
    googleToken: String? = null,
    insertZone: String? = null,
    originZone: String? = null,
    reduced: String? = null,
) {
    val name: String? = name
    val email: String? = email
    val password: String? = password
    /**
     * With weddingDate null and date set, date's value is kept; with both set, weddingDate wins.
     */
    val weddingDate: String? = weddingDate ?: date
    val countryId: String? = countryId
    val cityId: String? = cityId ?: townId
    val region: String? = region ?: regionId
    val roleId: String? = roleId ?: role
    val environment: String? = environment
    val userAgent: String? = userAgent ?: userAgentData
    val newsletterAllowed: Boolean? = newsletterAllowed ?: newsletter
    val customerUserId: String? = customerUserId ?: achoId
    val idLanding: String? = idLanding
    val idPage: String? = idPage
    val treatmentId: String? = treatmentId
    val phone: String? = phone
    /**
     * The parameter differs from the property only in case and has no alias.
     */
    val authType: String? = authtype
    val facebookId: String? = facebookId
    val facebookToken: String? = facebookToken
    val googleToken: String? = googleToken
    val insertZone: String? = insertZone
    val originZone: String? = originZone
    val reduced: String? = reduced
    /**
     * photo wins over avatar; the stored path is the one the File was built with, and it is null
     * when neither file is given.
     */
    val avatarPath: String? = (photo ?: avatar)?.path
}
