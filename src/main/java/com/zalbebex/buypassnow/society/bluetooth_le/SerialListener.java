package com.zalbebex.buypassnow.society.bluetooth_le;

/**
 * What the link to the gate device reports. SerialService calls these on the main thread.
 */
public interface SerialListener {

    void onSerialConnect();

    void onSerialConnectError(Exception e);

    void onSerialRead(byte[] data);

    void onSerialIoError(Exception e);
}
