/*
 * Part of the stand-in TV (see Tv.java): the boxes on its inputs (inputs.xml: a set-top box, players, SimpLink), which
 * the app controls through the TV. ChangeInputSource switches its input (the state Remote.java keeps) and it answers
 * with its inputSourceChanged event: INPUTCHANGED, NOSIGNAL (nothing on that input) or INPUTCHANGEFAIL (no such
 * input). HandleOssKeyInput passes a key on to the box at that input; the SimpLink power-off key switches the box off
 * and the TV back to its tuner. When its own user switches its input, it tells the app with inputOSSTypeChanged.
 */
package tv;

import java.util.Map;

public class Boxes {
	static void install(Tv tv) {
		tv.commands.put("ChangeInputSource", r -> {
			String idx = r.get("inputSourceIdx");
			Map<String, String> in = idx == null ? null : Remote.input(tv, idx);
			if (in == null) {
				tv.print("no input " + idx + " to change to");
				tv.later(50, "inputSourceChanged", "inputSourceIdx", String.valueOf(idx), "detail", "INPUTCHANGEFAIL");
				return Remote.ok(null);
			}
			// Only the recorded input changes, and nothing is switched, unlike the TV, which
			// changes its picture to that input.
			Remote.set(tv, "input", idx);
			boolean signal = !"none".equals(in.get("signal"));
			tv.print("input " + in.get("inputSourceName") + (box(in) ? " (" + in.get("inputSourceLabel") + ")" : "") + (signal ? "" : ": no signal"));
			tv.later(50, "inputSourceChanged", "inputSourceIdx", idx, "detail", signal ? "INPUTCHANGED" : "NOSIGNAL");
			return Remote.ok(null);
		});
		tv.commands.put("HandleOssKeyInput", r -> {
			Map<String, String> in = Remote.input(tv, r.get("inputSourceIdx"));
			if (in == null || !box(in)) {
				tv.print("no box on input " + r.get("inputSourceIdx"));
				return new Tv.Answer(Tv.NOT_FOUND, null);
			}
			String box = in.get("inputSourceLabel") + " on " + in.get("inputSourceName");
			tv.print(box + ": key " + r.get("value") + " (mode " + r.get("mode") + ", ossType " + r.get("ossType") + ", keypad " + r.get("keypadType") + ")");
			if ("3".equals(r.get("mode")) && "6".equals(r.get("value"))) {
				tv.print(box + " switched off; back to " + Remote.input(tv, "0").get("inputSourceName"));
				Remote.set(tv, "input", "0");
			}
			return Remote.ok(null);
		});
	}

	/** Its own user switches its input (with the TV's remote): it tells the app what is on it now. */
	public static void input(Tv tv, String idx) {
		Map<String, String> in = Remote.input(tv, idx);
		Remote.set(tv, "input", idx);
		tv.print("input " + in.get("inputSourceName") + " (its own remote)");
		tv.sendEvent("inputOSSTypeChanged", "title", box(in) ? in.get("inputSourceLabel") : in.get("inputSourceName"), "ossType",
				in.get("ossType"), "keypadType", in.get("keypadType"), "inputSourceIdx", idx);
	}

	/** A box the TV controls is on that input. */
	static boolean box(Map<String, String> in) {
		return !"0".equals(in.get("ossType"));
	}
}
