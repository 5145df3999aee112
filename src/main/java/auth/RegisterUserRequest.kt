/*
 * Holds the fields of a registration form and maps them onto the RegisterUserInput taken by the
 * register-user use case.
 */
package auth

import auth.flow.AuthType
import java.io.File
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity

class RegisterUserRequest(
    val name: String,
    val email: String,
    val password: String,
    val date: String,
    val countryId: String,
    val townId: String,
    val regionId: String,
    val role: UserRoleEntity?,
    val customerId: String,
    val type: AuthType,
    val avatar: File? = null,
    val phone: String? = null,
    val facebookId: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val isNewsletterChecked: Boolean,
    val isLegalTermsChecked: Boolean,
    val insertZone: String? = null,
    val originZone: String? = null,
    val reduced: String? = null
) {

    /**
     * A null role or user agent becomes an empty string rather than null, customerId goes to
     * achoId, and the auth type is sent as its apiValue. The avatar and isLegalTermsChecked fields
     * are not part of the input built here.
     */
    fun toRegisterUserInput(userAgent: String?): RegisterUserInput = RegisterUserInput(
        role = role?.id ?: "",
        facebookId = facebookId,
        userAgentData = userAgent ?: "",
        newsletter = isNewsletterChecked,
        name = name,
        phone = phone,
        email = email,
        password = password,
        date = date,
        authtype = type.apiValue(),
        achoId = customerId,
        facebookToken = facebookToken,
        googleToken = googleToken,
        townId = townId,
        regionId = regionId,
        countryId = countryId,
        insertZone = insertZone,
        originZone = originZone,
        reduced = reduced
    )
}
