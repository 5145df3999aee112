package app.quanelix.model

/** The planner tool a tools card entry opens; OTHER covers types this version doesn't know. */
enum class QuaneLixItemType {
    BUDGET,
    CHECKLIST,
    GUEST_LIST,
    VENDOR,
    WEBSITE,
    OTHER
}
