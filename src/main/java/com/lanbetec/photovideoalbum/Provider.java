/*
 * Interface extending ProviderBase with one method returning a ProvidedValue.
 */
package com.lanbetec.photovideoalbum;

public interface Provider extends ProviderBase {
    ProvidedValue provide();
}
