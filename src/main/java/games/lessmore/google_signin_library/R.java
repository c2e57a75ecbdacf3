package games.lessmore.google_signin_library;

public final class R {

    private R() {
    }

    public static final class layout {
        public static final int activity_web_view = 2131558430;

        private layout() {
        }
    }
}
