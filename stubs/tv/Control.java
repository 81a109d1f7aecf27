/*
 * Part of the stand-in TV (see Tv.java): what the connect flow asks of it. Its capabilities (caps.xml,
 * the serviceList the app reads), its locale and terms-of-use answer (tv.properties), the AV mode
 * command, and the app's byebye and keep-alive events.
 */
package tv;

class Control {
	static void install(Tv tv) {
		tv.data.put("caps", r -> new Tv.Answer(Tv.OK, tv.file(tv.setting("caps"))));
		tv.data.put("tvLocale", r -> new Tv.Answer(Tv.OK, "<data>" + Tv.elements("locale", tv.setting("country"), "group", tv.setting("group")) + "</data>"));
		tv.data.put("termsAgree", r -> new Tv.Answer(Tv.OK, "<data>" + Tv.elements("termsAgree", tv.setting("terms.agree")) + "</data>"));
		tv.commands.put("AVMode", r -> {
			tv.state.put("avMode", r.get("value"));
			tv.print("AV mode " + r.get("value"));
			return new Tv.Answer(Tv.OK, null);
		});
		tv.events.put("byebye", r -> {
			tv.unpair();
			return new Tv.Answer(Tv.OK, null);
		});
		tv.events.put("2ndTVState", r -> new Tv.Answer(Tv.OK, null));
	}
}
