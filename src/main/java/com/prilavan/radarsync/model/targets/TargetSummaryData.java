/*
 * Holds summary values for two target entries indexed 0 and 1 (ids, ages, peak magnitudes and
 * start cycles) together with lane, direction, speed and length. Everything except direction and
 * the used flag is fixed once constructed.
 */
package com.prilavan.radarsync.model.targets;

public class TargetSummaryData {
    private short _id0 = 0;
    private short _id1 = 0;
    private short _age0 = 0;
    private short _age1 = 0;
    private short _magMax0 = 0;
    private short _magMax1 = 0;
    private int _startCycle0 = 0;
    private int _startCycle1 = 0;
    private float _length = 0f;
    private float _speed = 0f;
    private byte _laneNo = 0;
    /**
     * false until setUsed changes it; the constructor never sets it.
     */
    private boolean _used = false;
    /**
     * 0xFF cast to byte is -1, which stands until a direction is passed in.
     */
    private byte _direction = (byte)0xFF;

    public TargetSummaryData(short id0, short id1, short length, short speed, short age0, short age1, short magMax0, short magMax1, int startCycle0, int startCycle1, byte laneNo, byte direction) {
        _id0 = id0;
        _id1 = id1;
        // Length and speed arrive in hundredths: 1234 becomes 12.34.
        _length = (float)(length/100.0);
        _speed = (float)(speed/100.0);
        _age0 = age0;
        _age1 = age1;
        _magMax0 = magMax0;
        _magMax1 = magMax1;
        _startCycle0 = startCycle0;
        _startCycle1 = startCycle1;
        _laneNo = laneNo;
        _direction = direction;
    }

    public byte getDirection() { return _direction; }
    public void setDirection(byte value) { _direction = value; }
    public byte getLaneNo() { return _laneNo; }
    /**
     * The short id is narrowed to byte, so values above 127 wrap, e.g. 200 returns -56.
     */
    public byte getId0() { return (byte)_id0; }
    public byte getId1() { return (byte)_id1; }
    public short getAge0() { return _age0; }
    public short getAge1() { return _age1; }
    public short getMagMax0() { return _magMax0; }
    public short getMagMax1() { return _magMax1; }
    public int getStartCycle0() { return _startCycle0; }
    public int getStartCycle1() { return _startCycle1; }
    public float getLength() { return _length; }
    public float getSpeed() { return _speed; }
    public boolean getUsed() { return _used; }
    public void setUsed( boolean value) { _used = value; }
}
