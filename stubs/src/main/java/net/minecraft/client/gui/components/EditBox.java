package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's EditBox: a text, a cursor and a selection (from the highlight position
 * to the cursor), a hint shown while empty, a suggested ending, and a responder called each time
 * the text changes. Typed characters replace the selection; of the keys it takes only Backspace.
 */
public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	private int cursorPos;
	private int highlightPos;
	private Component hint;
	private String suggestion;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	/**
	 * Lowering the limit leaves a longer text as it is here, whereas Minecraft cuts the text to
	 * fit.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public Component getHint() {
		return hint;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public String getValue() {
		return value;
	}

	public String getHighlighted() {
		return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
	}

	public void setValue(String text) {
		String old = value;
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		moveCursorToEnd(false);
		// The responder runs only when the text actually changes here, whereas Minecraft calls it
		// on every setValue.
		if (!value.equals(old) && responder != null) {
			responder.accept(value);
		}
	}

	public void moveCursorToEnd(boolean extendSelection) {
		cursorPos = value.length();
		if (!extendSelection) {
			highlightPos = cursorPos;
		}
	}

	public void setHighlightPos(int position) {
		highlightPos = Math.clamp(position, 0, value.length());
	}

	private void replaceSelection(String text, int start, int end) {
		String changed = value.substring(0, start) + text + value.substring(end);
		if (changed.length() <= maxLength && !changed.equals(value)) {
			value = changed;
			cursorPos = highlightPos = start + text.length();
			if (responder != null) {
				responder.accept(value);
			}
		}
	}

	@Override
	public boolean charTyped(char character) {
		if (!isFocused()) {
			return false;
		}
		replaceSelection(String.valueOf(character), Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!isFocused() || event.key() != GLFW.GLFW_KEY_BACKSPACE) {
			return false;
		}
		int start = Math.min(cursorPos, highlightPos);
		int end = Math.max(cursorPos, highlightPos);
		if (start == end && start > 0) {
			start--;
		}
		replaceSelection("", start, end);
		return true;
	}
}
