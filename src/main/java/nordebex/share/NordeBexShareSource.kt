package nordebex.share

import repository.DataRepository
import sharecard.CardModel

/**
 * Share-card source that adds no members beyond the DataRepository contract for CardModel.
 */
interface NordeBexShareSource : DataRepository<CardModel>
