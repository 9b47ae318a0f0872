package khmer.brand.smartmobileservices;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
