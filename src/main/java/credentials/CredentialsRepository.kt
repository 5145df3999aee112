package credentials

/**
 * The sign-in credentials kept on the device.
 */
interface CredentialsRepository
