/*
 * Part of the stand-in TV (see Tv.java): its apps, as the app's mini home, Premium and My Apps read them. Its input is
 * apps.xml (the apps, their order, icons and content navigation). It answers the app count and list of a type
 * (appnum_get, applist_get), an app's details and the navigation thumbnails' prefix (common_info), which content
 * navigation pages each content provider has (navigation, page order), draws each app's icon (appicon_get), runs an
 * app (AppExecute) or LG's Smart Mall (ExecuteSmartMall) and tells the app how that went (Mobilehome_App_Errstate).
 * changed(tv) announces the apps installed or removed since the app last read the list (Mobilehome_App_Change).
 */
package tv;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Apps {
	static final String[] PAGES = { "category", "content", "detail" };

	static void install(Tv tv) {
		tv.data.put("appnum_get", r -> {
			List<String> shown = new ArrayList<String>();
			for (Map<String, String> app : apps(tv, r.get("type")))
				shown.add(app.get("auid"));
			tv.state.put("apps.shown." + r.get("type"), String.join(" ", shown));
			return new Tv.Answer(Tv.OK, "<data>" + Tv.elements("number", "" + shown.size()) + "</data>");
		});
		tv.data.put("applist_get", r -> {
			List<Map<String, String>> apps = apps(tv, r.get("type"));
			int from = Math.max(0, number(r.get("index"), 0));
			int to = Math.min(apps.size(), from + number(r.get("number"), apps.size()));
			StringBuilder sb = new StringBuilder();
			List<String> shown = new ArrayList<String>();
			for (Map<String, String> app : apps.subList(Math.min(from, to), to)) {
				sb.append(data(app, "auid", "name", "cpid", "adult"));
				shown.add(app.get("auid"));
			}
			tv.state.put("apps.shown." + r.get("type"), String.join(" ", shown));
			return new Tv.Answer(Tv.OK, sb.toString());
		});
		tv.data.put("common_info", r -> {
			if ("2".equals(r.get("type")))
				return new Tv.Answer(Tv.OK, "<data>" + Tv.elements("url", tv.setting("apps.thumbs")) + "</data>");
			Map<String, String> app = app(tv, "auid", r.get("auid"));
			return app == null ? new Tv.Answer(Tv.NOT_FOUND, null) : new Tv.Answer(Tv.OK, data(app, "auid", "name", "cpid", "adult"));
		});
		tv.data.put("appicon_get", r -> {
			Map<String, String> app = app(tv, "auid", r.get("auid"));
			if (app == null || !app.get("name").equals(r.get("appname")))
				return new Tv.Answer(Tv.NOT_FOUND, null);
			// The icon is a flat 48x48 square in the colour apps.xml gives, unlike the TV, which
			// answers the app's own icon.
			return Tv.Answer.content("image/png", png(Integer.parseInt(app.get("icon"), 16), 48, 48));
		});
		// the navigation target's pages: "order" here; another part may add the others as "navigation.<page>"
		tv.data.put("navigation", r -> {
			Function<Tv.Request, Tv.Answer> page = tv.data.get("navigation." + r.get("page"));
			return page != null ? page.apply(r) : new Tv.Answer(Tv.NOT_FOUND, null);
		});
		tv.data.put("navigation.order", r -> {
			StringBuilder sb = new StringBuilder();
			for (String cpid : r.get("cpid").split(";")) {
				Map<String, String> app = app(tv, "cpid", cpid);
				if (app == null)
					continue;
				List<String> has = Arrays.asList(app.get("navigation").split("\\s+"));
				sb.append("<cp>").append(Tv.elements("cpid", cpid));
				for (String p : PAGES)
					sb.append('<').append(p).append('>').append(Tv.elements("exist", "" + has.contains(p))).append("</").append(p).append('>');
				sb.append("</cp>");
			}
			return new Tv.Answer(Tv.OK, sb.toString());
		});
		tv.commands.put("AppExecute", r -> {
			Map<String, String> app = app(tv, "auid", r.get("auid"));
			if (app == null) {
				tv.print("has no app " + r.get("auid") + " " + r.get("appname"));
				tv.later(200, "Mobilehome_App_Errstate", "detail", "FAIL");
			} else {
				// Nothing is launched: the name is only recorded and printed, and
				// Mobilehome_App_Errstate always reports ok 200 ms later, unlike the TV, which
				// starts the app.
				tv.state.put("app", app.get("name"));
				tv.print("runs " + app.get("name") + (r.get("contentid") != null ? " content " + r.get("contentid") : ""));
				tv.later(200, "Mobilehome_App_Errstate", "detail", "ok");
			}
			return new Tv.Answer(Tv.OK, null);
		});
		tv.commands.put("ExecuteSmartMall", r -> {
			tv.state.put("app", "Smart Mall");
			tv.print("runs Smart Mall");
			tv.later(200, "Mobilehome_App_Errstate", "detail", "ok");
			return new Tv.Answer(Tv.OK, null);
		});
	}

	/** Tells the app of the apps installed or removed (in apps.xml) since it last read the list of their type. */
	public static void changed(Tv tv) {
		for (String type : new String[] { "2", "3" }) {
			String shown = tv.state.get("apps.shown." + type);
			if (shown == null)
				continue;
			List<String> before = new ArrayList<String>(Arrays.asList(shown.split(" ")));
			List<String> now = new ArrayList<String>();
			for (Map<String, String> app : apps(tv, type)) {
				now.add(app.get("auid"));
				if (!before.contains(app.get("auid")))
					tv.sendEvent("Mobilehome_App_Change", "action", "add", "type", type, "auid", app.get("auid"), "appname", app.get("name"));
			}
			for (String auid : before)
				if (!auid.isEmpty() && !now.contains(auid))
					tv.sendEvent("Mobilehome_App_Change", "action", "del", "type", type, "auid", auid, "appname", "");
			tv.state.put("apps.shown." + type, String.join(" ", now));
		}
	}

	/** The apps of a type (2 Premium, 3 My Apps) in the TV's order, each its fields by name. */
	static List<Map<String, String>> apps(Tv tv, String type) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> app : records(tv.file("apps.xml"), "data"))
			if (type == null || app.get("type").equals(type))
				list.add(app);
		return list;
	}

	static Map<String, String> app(Tv tv, String field, String value) {
		for (Map<String, String> app : apps(tv, null))
			if (app.get(field).equals(value))
				return app;
		return null;
	}

	/** The elements of that name under the root of an XML text, each its child elements' texts by name. */
	static List<Map<String, String>> records(String xml, String name) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement().getElementsByTagName(name);
			for (int i = 0; i < nodes.getLength(); i++) {
				Map<String, String> record = new LinkedHashMap<String, String>();
				for (Node n = nodes.item(i).getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element)
						record.put(n.getNodeName(), n.getTextContent().trim());
				list.add(record);
			}
		} catch (Exception e) {
			throw new IllegalStateException("the TV's data file does not parse: " + e);
		}
		return list;
	}

	/** A &lt;data&gt; element with these fields of the record. */
	static String data(Map<String, String> record, String... fields) {
		StringBuilder sb = new StringBuilder("<data>");
		for (String f : fields)
			sb.append(Tv.elements(f, record.getOrDefault(f, "")));
		return sb.append("</data>").toString();
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** A picture the TV draws: w x h of one colour (RRGGBB), as PNG. */
	static byte[] png(int rgb, int w, int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
