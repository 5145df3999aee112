package bif.form

/**
 * A view model that adds, renames and removes one kind of entity (group, menu, list, e-mail)
 * through the small entity form.
 */
interface AddEntityViewModel
