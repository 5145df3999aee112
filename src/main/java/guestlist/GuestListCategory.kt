package guestlist

/** The counters the guest list card can show. */
enum class GuestListCategory {
    GUESTS,
    ATTENDING,
    PENDING,
    DECLINED,
    SEATED
}
