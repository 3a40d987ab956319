/*
 * Function object that appends each string it is given to collected.
 */
package io.files.walk

class AddToListFunction(val collected: ArrayList<String>) : Function1<String, Unit> {
    override fun invoke(input: String) {
        this.collected.add(input);
    }
}
