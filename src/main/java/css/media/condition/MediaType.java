package css.media.condition;

import app.enums.MediaKeyword;
import css.keywords.HandlerRegistry;

public class MediaType extends MediaCondition {

    private String text;
    private MediaKeyword type = null;

    public MediaType(String text) {
        this.text = text;
        // The one-element array receives the match from findMatch and starts as ALL.
        MediaKeyword[] placeHolder = new MediaKeyword[]{MediaKeyword.ALL};
        boolean isFound = HandlerRegistry.getHandler(MediaKeyword.class).findMatch(text, placeHolder);
        MediaKeyword matchedKeyword = placeHolder[0];

        // When nothing matches, type stays null rather than taking the ALL preset.
        if (isFound) {
            this.type = matchedKeyword;
        }
    }

    @Override
    public String describe() {
        // Returns the original text whether or not a keyword matched.
        return this.text;
    }
}
