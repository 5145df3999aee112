package app.resources2

/** Animation resource ids read by this holder's users. */
object AnimationResources {
    @JvmField val fragmentEnter = R.anim.fragment_enter
    @JvmField val fragmentExit = R.anim.fragment_exit
}
