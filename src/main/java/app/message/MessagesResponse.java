/*
 * Gson model for a response holding a messages array. toString prints the class name and the list,
 * for example MessagesResponse: [a, b].
 */
package app.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public final class MessagesResponse {
	@SerializedName("messages")
	private List<Object> messages;

	@Override
	public final String toString() {
		return String.format(Locale.getDefault(), "%s: %s", MessagesResponse.class.getSimpleName(), this.messages);
	}
}
