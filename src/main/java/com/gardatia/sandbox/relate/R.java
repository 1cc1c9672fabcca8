package com.gardatia.sandbox.relate;

public final class R {
}
