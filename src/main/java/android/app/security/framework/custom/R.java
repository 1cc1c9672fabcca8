package android.app.security.framework.custom;

public final class R {
}
