/*
 * Single-method callback interface that hands its implementer a reason string and a data string.
 */
package com.renvania.gift;

public interface ChangeListener {
    void onChange(String reason, String data);
}
