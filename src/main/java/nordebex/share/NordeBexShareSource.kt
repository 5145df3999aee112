/*
 * Narrows DataRepository to CardModel results for share data.
 */
package nordebex.share

import cards.CardModel
import usecase.DataRepository

interface NordeBexShareSource : DataRepository<CardModel>
