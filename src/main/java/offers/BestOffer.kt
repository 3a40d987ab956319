package offers

import java.io.Serializable

/**
 * The data of an offers entry in Discover and the popular categories: the id of the offer as the
 * server names it. Opening the entry shows explore results with offers only.
 */
data class BestOffer(val id: String) : Serializable {
    constructor(id: Int) : this(id.toString())
}
