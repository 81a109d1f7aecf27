/*
 * Part of the stand-in TV (see Tv.java): a text field on the TV's screen (its browser's address bar, a search box)
 * that the app's text box types into. focus(tv, mode) is the TV's user putting the cursor in a field: the TV shows its
 * keyboard and tells the app (KeyboardVisible, mode english, password or none). The app sends the whole text on each
 * change (the TextEdited event, state Editing) and at the end (state EditEnd); type(tv, text) is the TV's user typing
 * on the TV's own keyboard, which it tells the app (its TextEdited event). The field's text is its state "text".
 */
package tv;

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

	/** The TV's user puts the cursor in a text field of this mode (english, password; null for any text). */
	public static void focus(Tv tv, String mode) {
		tv.state.put("keyboard", mode == null ? "text" : mode);
		tv.state.put("text", "");
		tv.print("text field focused, keyboard shown" + (mode == null ? "" : " (" + mode + ")"));
		if (mode == null)
			tv.sendEvent("KeyboardVisible", "value", "true");
		else
			tv.sendEvent("KeyboardVisible", "value", "true", "mode", mode);
	}

	/** The TV's user types this text in the focused field on the TV's own keyboard. */
	public static void type(Tv tv, String text) {
		tv.state.put("text", text);
		tv.print("text field typed on the TV: \"" + text + "\"");
		tv.sendEvent("TextEdited", "value", text);
	}
}
