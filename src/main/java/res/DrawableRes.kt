package res

/** Drawable resource ids read by this holder's users. */
object DrawableRes {
    @JvmField val ic_exp_mail = R.drawable.ic_exp_mail
}
