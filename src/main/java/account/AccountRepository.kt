package account

/**
 * The user's account data kept on the device.
 */
interface AccountRepository
