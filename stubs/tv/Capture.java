/*
 * Part of the stand-in TV (see Tv.java): its screen capture. screen_image answers a JPEG of what it shows, drawn here
 * with java.awt: its current channel (number, name, programme) or input, at the size the request asks (width,
 * height; older apps ask none, and get capture.size from tv.properties).
 */
package tv;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

class Capture {
	static void install(Tv tv) {
		tv.data.put("screen_image", r -> {
			String[] size = tv.setting("capture.size").split("x");
			int width = Integer.parseInt(r.get("width") != null ? r.get("width") : size[0]);
			int height = Integer.parseInt(r.get("height") != null ? r.get("height") : size[1]);
			Map<String, String> cur = Remote.curChannel(tv);
			String shows = "0".equals(cur.get("inputSourceType"))
					? Remote.number(cur) + " " + cur.get("chname") + " " + cur.get("progName")
					: cur.get("inputSourceName");
			tv.print("captures its screen " + width + "x" + height + ": " + shows);
			return Tv.Answer.content("image/jpeg", jpeg(width, height, shows));
		});
	}

	static byte[] jpeg(int width, int height, String shows) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x10, 0x30, 0x60));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, height / 12)));
		g.drawString(shows, width / 20, height / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
