/*
 * Part of the stand-in TV (see Tv.java): a text field on the TV's screen (its browser's address bar, a search box)
 * that the app's text box types into. focus(tv, engOnly, password) is the TV's user putting the cursor in a field: the
 * TV shows its keyboard and tells the app (KeyboardVisible, with engOnly and passWord when the field is so). The app sends the whole text on each
 * change (the TextEdited event, state Editing) and at the end (state EditEnd); type(tv, text) is the TV's user typing
 * on the TV's own keyboard, which it tells the app (its TextEdited event). The field's text is its state "text".
 */
package tv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextInput {
	static void install(Tv tv) {
		tv.events.put("TextEdited", r -> {
			String text = r.get("value") == null ? "" : r.get("value");
			tv.state.put("text", text);
			if ("EditEnd".equals(r.get("state"))) {
				tv.state.remove("keyboard");
				tv.print("text field: entered \"" + text + "\", keyboard hidden");
			} else {
				tv.print("text field: \"" + text + "\"");
			}
			return new Tv.Answer(Tv.OK, null);
		});
	}

	/** The TV's user puts the cursor in a text field, for English letters and digits only or not, a password or not. */
	public static void focus(Tv tv, boolean engOnly, boolean password) {
		List<String> fields = new ArrayList<String>(Arrays.asList("value", "true"));
		if (engOnly)
			fields.addAll(Arrays.asList("engOnly", "true"));
		if (password)
			fields.addAll(Arrays.asList("passWord", "true"));
		tv.state.put("keyboard", "shown");
		tv.state.put("text", "");
		tv.print("text field focused, keyboard shown" + (engOnly ? ", English only" : "") + (password ? ", password" : ""));
		tv.sendEvent("KeyboardVisible", fields.toArray(new String[0]));
	}

	/** The TV's user types this text in the focused field on the TV's own keyboard. */
	public static void type(Tv tv, String text) {
		tv.state.put("text", text);
		tv.print("text field typed on the TV: \"" + text + "\"");
		tv.sendEvent("TextEdited", "value", text);
	}
}
