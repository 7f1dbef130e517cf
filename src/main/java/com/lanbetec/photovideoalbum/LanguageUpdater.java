package com.lanbetec.photovideoalbum;

public final class LanguageUpdater extends AbstractFunction implements Transformer {
    public final int mode;
    public final FileHolder state;

    public LanguageUpdater(FileHolder type, int mode) {
        super(1);
        this.mode = mode;
        this.state = type;
    }

    @Override
    public Object transform(Object value) {
        // Both modes store the value as the holder's language and return UnitResult. A non-String
        // value throws ClassCastException before the null check.
        switch (mode) {
            case 0:
                AppUtils.checkParameterNotNull((String) value, "languagese");
                state.language = (String) value;
                return UnitResult.INSTANCE;

            default:
                AppUtils.checkParameterNotNull((String) value, "languagese");
                state.language = (String) value;
                return UnitResult.INSTANCE;
        }
    }
}
