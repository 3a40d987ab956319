/*
 * Keeps the generic List of Card type so Gson can deserialize card arrays.
 */
package app.converters;

import com.google.gson.reflect.TypeToken;
import com.soltator.jsonModels.Card;

import java.util.List;

public final class CardListTypeToken extends TypeToken<List<Card>> { }
