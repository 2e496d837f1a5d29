/*
 * Wraps a ZipInputStream as a no-argument Kotlin function, and each invoke call hands the same
 * stream to KmlReader.nextZipEntry, so repeated calls keep working on one shared stream.
 */
package com.dallefen.haiker.import_.reader;

import java.util.zip.ZipInputStream;

import kotlin.jvm.functions.Function0;

public final class KmlZipLoader implements Function0 {
    public final ZipInputStream zipStream;

    public KmlZipLoader(ZipInputStream zipInputStream) {
        this.zipStream = zipInputStream;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return KmlReader.nextZipEntry(this.zipStream);
    }
}
