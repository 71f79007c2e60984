package complementos;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.widget.TextView;

/**
 * TextView that spreads its letters apart: a no-break space, scaled by the spacing, goes between
 * each pair of letters. setLetterSpacing must be called before setText.
 */
public class LetterSpacingTextView extends TextView {
	private float spacing;

	public LetterSpacingTextView(Context context) {
		super(context);
	}

	public void setLetterSpacing(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (spacing <= 0 || text == null) {
			super.setText(text, type);
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < text.length(); i++) {
			builder.append(text.charAt(i));
			if (i + 1 < text.length()) {
				builder.append('\u00A0');
				builder.setSpan(new ScaleXSpan(spacing / 10f), builder.length() - 1, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		super.setText(builder, BufferType.SPANNABLE);
	}
}
