/*
 * Copies an Article's image URL, title and category onto an ArticleViewHolder through its three
 * setters.
 */
package checklist.viewholders2

import net.wellavik.planner.multi.checklist.presentation.commons.models.Article

fun ArticleViewHolder.bind(article: Article) {
    setImageUrl(article.imageUrl)
    setTitle(article.title)
    setCategory(article.category)
}
