package com.prilavan.radarsync.model.targets;

import android.content.Context;
import android.util.Log;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.IRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.Inflater;

public class SpeedLaneSchema {

    public static class unpackSQLError
    {
        public unpackSQLError(String errorMessage)
        {
            this.errorMessage = errorMessage;
        }
        String errorMessage;
    }
    public enum radarSqlDataType {
        sqlInt8, sqlInt16, sqlInt32, sqlInt64, sqlFixed16, sqlFixed32, sqlFloat, sqlDate, sqlText, sqlInvalid, sqlMaxType
    }
    public enum sqlPlayLoadUnpackErrEnum {
        UNPACK_OK, UNPACK_REMOTE_ERR, UNPACK_SEQ_NUM_SKIP, UNPACK_SEQ_NUM_DUP
    }
    public enum schema_index_enum {

        index_DONOTUSE(0), index_id(1), index_Time(2), index_Lane(3), index_Speed(4), index_IntervalMinutes(5), index_IntervalNo(6), index_Speed85(7), index_Occupancy(8), index_Volume(9),
        index_GapMs(10), index_HeadwayMs(11), index_Bin(12), index_Count(13), index_R1Id(14), index_R2Id(15), index_Length(16), index_StartTs(17), index_Direction(18),
        index_name(19), index_value(20),  index_query(21),
        index_int1(22), index_int2(23), index_int3(24), index_int4(25), index_int5(26), index_int6(27), index_int7(28), index_int8(29),
        index_val1(30), index_val2(31), index_val3(32), index_val4(33), index_val5(34), index_val6(35), index_val7(36), index_val8(37),
        index_fixed1(38), index_fixed2(39), index_fixed3(40), index_fixed4(41), index_fixed5(42), index_fixed6(43), index_fixed7(44), index_fixed8(45),
        index_Magmax0(46),index_Range(47),index_Magmax1(48), index_Volume0(49),  index_Volume1(50), index_DeltaRangeInches(51);

        private final int mValue;
        private static final Map<Integer, schema_index_enum> intToTypeMap = new HashMap<>();
        static {
            for (schema_index_enum type : schema_index_enum.values()) {
                intToTypeMap.put(type.getValue(), type);
            }
        }

        schema_index_enum(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static schema_index_enum fromInt(int i) {
            schema_index_enum type = intToTypeMap.get(i);
            if (type == null)
                return schema_index_enum.index_DONOTUSE;
            return type;
        }
    }

    public boolean cancelOnGoingQuery;

    public boolean getCancelOnGoingQuery() {
        return this.cancelOnGoingQuery;
    }

    public void setCancelOnGoingQuery(boolean value)
    {
        this.cancelOnGoingQuery = value;
    }

    public class SchCell {

        public radarSqlDataType type;
        public schema_index_enum index;
        public String name;
        private Object _value;

        public SchCell() {
        }

        public SchCell(String name, radarSqlDataType type, schema_index_enum index) {
            this.name = name;
            this.type = type;
            this.index = index;
        }

        public SchCell(SchCell s) {
            this.name = s.name;
            this.type = s.type;
            this.index = s.index;
        }

        public int valueAsIn32() throws Exception {
            switch (this.type) {
                case sqlInt8:
                case sqlInt16:
                case sqlInt32:
                case sqlDate:
                    return (int) _value;
                case sqlInt64:
                    return (int) _value;
                case sqlFixed16:
                case sqlFixed32:
                case sqlFloat:
                    return Math.round((float) (_value));
                case sqlInvalid:
                    break;
                case sqlText:
                    break;
                case sqlMaxType:
                    break;
            }
            throw new Exception("Converting to int32 from " + this.type + "is not supported");

        }

        public long valueAsInt64() throws Exception {
            switch (this.type) {
                case sqlInt8:
                case sqlInt16:
                case sqlInt32:
                case sqlDate:
                    return (int) _value;
                case sqlInt64:
                    return (int) (long) _value;
                case sqlFixed16:
                case sqlFixed32:
                case sqlFloat:
                    return Math.round((float) _value);
                case sqlInvalid:
                    break;
                case sqlText:
                    break;
                case sqlMaxType:
                    break;
            }
            throw new Exception("Converting to int32 from " + this.type + "is not supported");

        }

        public float valueAsFloat() throws Exception {
            switch (this.type) {
                case sqlInt8:
                case sqlInt16:
                case sqlInt32:
                case sqlDate:
                    return (int) _value;
                case sqlInt64:
                    return (long) _value;
                case sqlFixed16:
                case sqlFixed32:
                case sqlFloat:
                    return (float) _value;
                case sqlInvalid:
                    break;
                case sqlText:
                    break;
                case sqlMaxType:
                    break;
            }
            throw new Exception("Converting to int32 from " + this.type + "is not supported");

        }
        public Date valueAsDateTime() throws Exception {
            switch (this.type) {
                case sqlInt8:
                    break;
                case sqlInt16:
                    break;
                case sqlInt32:
                case sqlDate:
                case sqlInt64:
                    return Utils.UNIXtoDateTime((int)_value);
                case sqlFixed16:
                    break;
                case sqlFixed32:
                    break;
                case sqlFloat:
                    break;
                case sqlInvalid:
                    break;
                case sqlText:
                    break;
                case sqlMaxType:
                    break;
            }
            throw new Exception("Converting to string from " + this.type + " is not supported");


        }
         public void value(radarSqlDataType type, byte[] v) throws Exception {
            switch (type) {
                case sqlInt8:
                    _value = (int) v[0];
                    break;
                case sqlInt16:
                    _value = (int) bitConverterToInt16(v, 0);
                    break;
                case sqlInt32:
                    _value = bitConverterToInt32(v, 0);
                    break;
                case sqlDate:
                    _value = bitConverterToInt32(v, 0);  // it is number of seconds since 1970
                    break;
                case sqlInt64:
                    _value = bitConverterToLong(v, 0);;
                    break;
                case sqlFixed16:
                    _value = (float)((float)bitConverterToInt16(v, 0) / 100.0);
                    break;
                case sqlFixed32:
                    _value = (float)((float)bitConverterToInt32(v, 0) / 1000.0);
                    break;
                case sqlFloat:
                    _value = bitConverterToFloat(v, 0);;
                    break;
                case sqlInvalid:
                case sqlText:
                    _value = trimEnd(new String(v, StandardCharsets.US_ASCII));
                    break;
                default:
                        throw new Exception("count not find speedlanesqlenum:" + type);
             }
        }

        public String ToString() throws Exception {
            switch (this.type) {
                case sqlInt32:
                    Integer aInteger = (Integer) _value;
                    return String.valueOf(aInteger.intValue());
                case sqlInt64:
                    Long aLong = (Long) _value;
                    return String.valueOf(aLong.longValue());
                case sqlInt16:
                    Integer i32 = (Integer) _value;
                    return String.valueOf(i32.intValue());

                case sqlInt8:
                    Integer i8 = (Integer) _value;
                    return String.valueOf(i8.intValue());

                case sqlFixed16:
                case sqlFixed32:
                case sqlFloat:
                    float f = (float)_value;
                    return String.valueOf(f);

                case sqlDate:
                    Date dt = Utils.UNIXtoDateTime((Integer)_value);
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a",Locale.getDefault()); // the a is for AM and PM
                    return simpleDateformat.format(dt);

                case sqlText:
                    return (String) _value;
            }
            throw new Exception("Converting to string from " + this.type + " is not supported");

        }
    }

public static class SpeedLaneSqlQueryResp {
        public Byte subId;
        public Byte seqNo;
        public Byte flags;
        public Byte schemaRev;
        public SpeedLaneSqlQueryResp  (byte subId, byte seqNo, byte flags, byte schemaRev ) {
            this.subId = subId;
            this.seqNo = seqNo;
            this.flags = flags;
            this.schemaRev = schemaRev;
        }
        public int sizeOf()
        {
            int size = 0;
            if (this.subId != null)
                size += 1;
            if (this.seqNo != null)
                size += 1;
            if (this.flags != null)
                size += 1;
            if (this.schemaRev != null)
                size += 1;
            return size;
        }
    }

public static class SpeedLaneSqlQueryStatus {
        public byte subId;
        public byte status;
        public SpeedLaneSqlQueryStatus(byte subId, byte status)
        {
            this.subId = subId;
            this.status = status;
        }
    }
    public static class unpackSQLResponse {
        boolean requestMore;
        int requestSeqNo;
        StringBuilder response;
        public unpackSQLResponse(boolean requestMore, int requestSeqNo)
        {
            this.requestMore = requestMore;
            this.requestSeqNo = requestSeqNo;
            this.response = new StringBuilder();
        }

    }
    public static class QuerySqlResponse {
        String response;
        public QuerySqlResponse(String r)
        {
            this.response = r;
        }

    }
    private static final List<SchCell> schema = new ArrayList<>(50);
    public String errMessage;

    public void initializeSchema(Context ctx)
    {
        schema.add(new SchCell(ctx.getString(R.string.hard_id), radarSqlDataType.sqlInt32, schema_index_enum.index_id));
        schema.add(new SchCell(ctx.getString(R.string.hard_time), radarSqlDataType.sqlDate, schema_index_enum.index_Time));
        schema.add(new SchCell(ctx.getString(R.string.hard_lane), radarSqlDataType.sqlInt8, schema_index_enum.index_Lane));
        schema.add(new SchCell(ctx.getString(R.string.hard_speed), radarSqlDataType.sqlInt16, schema_index_enum.index_Speed));
        schema.add(new SchCell(ctx.getString(R.string.hard_interval_minutes), radarSqlDataType.sqlInt16, schema_index_enum.index_IntervalMinutes));
        schema.add(new SchCell(ctx.getString(R.string.hard_interval_no), radarSqlDataType.sqlInt32, schema_index_enum.index_IntervalNo));
        schema.add(new SchCell(ctx.getString(R.string.hard_speed_85), radarSqlDataType.sqlInt16, schema_index_enum.index_Speed85));
        schema.add(new SchCell(ctx.getString(R.string.hard_occupancy), radarSqlDataType.sqlInt8, schema_index_enum.index_Occupancy));
        schema.add(new SchCell(ctx.getString(R.string.hard_volume), radarSqlDataType.sqlInt16, schema_index_enum.index_Volume));
        schema.add(new SchCell(ctx.getString(R.string.hard_gapMs), radarSqlDataType.sqlInt32, schema_index_enum.index_GapMs));
        schema.add(new SchCell(ctx.getString(R.string.hard_headwayMs), radarSqlDataType.sqlInt32, schema_index_enum.index_HeadwayMs));
        schema.add(new SchCell(ctx.getString(R.string.hard_bin), radarSqlDataType.sqlInt8, schema_index_enum.index_Bin));
        schema.add(new SchCell(ctx.getString(R.string.hard_count), radarSqlDataType.sqlInt16, schema_index_enum.index_Count));
        schema.add(new SchCell(ctx.getString(R.string.hard_R1Id), radarSqlDataType.sqlInt16, schema_index_enum.index_R1Id));
        schema.add(new SchCell(ctx.getString(R.string.hard_R2Id), radarSqlDataType.sqlInt16, schema_index_enum.index_R2Id));
        schema.add(new SchCell(ctx.getString(R.string.hard_length), radarSqlDataType.sqlInt16, schema_index_enum.index_Length));
        schema.add(new SchCell(ctx.getString(R.string.hard_startTs), radarSqlDataType.sqlInt64, schema_index_enum.index_StartTs));
        schema.add(new SchCell(ctx.getString(R.string.hard_direction), radarSqlDataType.sqlInt8, schema_index_enum.index_Direction));
        schema.add(new SchCell(ctx.getString(R.string.hard_name), radarSqlDataType.sqlText, schema_index_enum.index_name));
        schema.add(new SchCell(ctx.getString(R.string.hard_value), radarSqlDataType.sqlText, schema_index_enum.index_value));
        schema.add(new SchCell(ctx.getString(R.string.hard_query), radarSqlDataType.sqlText, schema_index_enum.index_query));
        schema.add(new SchCell(ctx.getString(R.string.hard_int1), radarSqlDataType.sqlInt32, schema_index_enum.index_int1));
        schema.add(new SchCell(ctx.getString(R.string.hard_int2), radarSqlDataType.sqlInt32, schema_index_enum.index_int2));
        schema.add(new SchCell(ctx.getString(R.string.hard_int3), radarSqlDataType.sqlInt32, schema_index_enum.index_int3));
        schema.add(new SchCell(ctx.getString(R.string.hard_int4), radarSqlDataType.sqlInt32, schema_index_enum.index_int4));
        schema.add(new SchCell(ctx.getString(R.string.hard_int5), radarSqlDataType.sqlInt32, schema_index_enum.index_int5));
        schema.add(new SchCell(ctx.getString(R.string.hard_int6), radarSqlDataType.sqlInt32, schema_index_enum.index_int6));
        schema.add(new SchCell(ctx.getString(R.string.hard_int7), radarSqlDataType.sqlInt32, schema_index_enum.index_int7));
        schema.add(new SchCell(ctx.getString(R.string.hard_int8), radarSqlDataType.sqlInt32, schema_index_enum.index_int8));
        schema.add(new SchCell(ctx.getString(R.string.hard_val1), radarSqlDataType.sqlText, schema_index_enum.index_val1));
        schema.add(new SchCell(ctx.getString(R.string.hard_val2), radarSqlDataType.sqlText, schema_index_enum.index_val2));
        schema.add(new SchCell(ctx.getString(R.string.hard_val3), radarSqlDataType.sqlText, schema_index_enum.index_val3));
        schema.add(new SchCell(ctx.getString(R.string.hard_val4), radarSqlDataType.sqlText, schema_index_enum.index_val4));
        schema.add(new SchCell(ctx.getString(R.string.hard_val5), radarSqlDataType.sqlText, schema_index_enum.index_val5));
        schema.add(new SchCell(ctx.getString(R.string.hard_val6), radarSqlDataType.sqlText, schema_index_enum.index_val6));
        schema.add(new SchCell(ctx.getString(R.string.hard_val7), radarSqlDataType.sqlText, schema_index_enum.index_val7));
        schema.add(new SchCell(ctx.getString(R.string.hard_val8), radarSqlDataType.sqlText, schema_index_enum.index_val8));
        schema.add(new SchCell(ctx.getString(R.string.hard_fixed1), radarSqlDataType.sqlFixed32, schema_index_enum.index_fixed1));
        schema.add(new SchCell(ctx.getString(R.string.hard_fixed2), radarSqlDataType.sqlFixed32, schema_index_enum.index_fixed2));
        schema.add(new SchCell(ctx.getString(R.string.hard_fixed3), radarSqlDataType.sqlFixed32, schema_index_enum.index_fixed3));
        schema.add(new SchCell(ctx.getString(R.string.hard_fixed4), radarSqlDataType.sqlFixed32, schema_index_enum.index_fixed4));
        schema.add(new SchCell(ctx.getString(R.string.hard_fixed5), radarSqlDataType.sqlFixed32, schema_index_enum.index_fixed5));
        schema.add(new SchCell(ctx.getString(R.string.hard_fixed6), radarSqlDataType.sqlFixed32, schema_index_enum.index_fixed6));
        schema.add(new SchCell(ctx.getString(R.string.hard_fixed7), radarSqlDataType.sqlFixed32, schema_index_enum.index_fixed7));
        schema.add(new SchCell(ctx.getString(R.string.hard_fixed8), radarSqlDataType.sqlFixed32, schema_index_enum.index_fixed8));
        schema.add(new SchCell(ctx.getString(R.string.hard_magmax0), radarSqlDataType.sqlInt16, schema_index_enum.index_Magmax0));
        schema.add(new SchCell(ctx.getString(R.string.hard_range), radarSqlDataType.sqlInt16, schema_index_enum.index_Range));
        schema.add(new SchCell(ctx.getString(R.string.hard_magmax1), radarSqlDataType.sqlInt16, schema_index_enum.index_Magmax1));
        schema.add(new SchCell(ctx.getString(R.string.hard_Volume0), radarSqlDataType.sqlInt16, schema_index_enum.index_Volume0));
        schema.add(new SchCell(ctx.getString(R.string.hard_Volume1), radarSqlDataType.sqlInt16, schema_index_enum.index_Volume1));
        schema.add(new SchCell(ctx.getString(R.string.hard_delta_range_inches), radarSqlDataType.sqlInt16, schema_index_enum.index_DeltaRangeInches));
    }
    private SchCell LookupSchemaByIndex(schema_index_enum index) {
        for (SchCell s : schema) {
            if (s.index == index)
                return s;
        }
        return null;
    }
    private int GetTypeSize(radarSqlDataType type, byte[] raw, int offset) throws Exception
    {
        switch (type) {
            case sqlInt8:
                return 1;
            case sqlInt16:
            case sqlFixed16:
                return 2;
            case sqlInt32:
            case sqlFixed32:
            case sqlFloat:
            case sqlDate:
                return 4;

            case sqlInvalid:
            case sqlText:
            {
                int count = 0;
                while (raw[offset + count] != 0)
                {
                    count += 1;
                    if (count + offset >= raw.length)
                        break;
                }
                String s =  new String(raw,offset, count, StandardCharsets.US_ASCII);
                return s.length()+1;
            }

            case sqlInt64:
                return 8;
            default:
                throw new Exception("count not find speedlanesqlenum:" + type);
        }
    }
    private int unpackStatusErr(byte[] raw, Context contex, unpackSQLError unpackError) throws Exception {
                    SpeedLaneSqlQueryStatus status = new SpeedLaneSqlQueryStatus(raw[0], raw[1]);
        switch (status.status) {
            case 0:
                unpackError.errorMessage= contex.getString(R.string.str_speedlane_schema_Query_complete);
                return 0;

            case 1:
                    unpackError.errorMessage= contex.getString(R.string.str_speedLane_schema_another_query_In_Progress);
                return -1;

            case 2: {
                int offset = 6;
                int len = this.GetTypeSize(radarSqlDataType.sqlText, raw, offset);
                SchCell  val = new SchCell();
                val.index = schema_index_enum.index_val1;
                val.type = radarSqlDataType.sqlText;
                val.name = "Error string";

                byte[] v = new byte[len];
                System.arraycopy(raw, 6, v, 0, len );
                val.value(radarSqlDataType.sqlText, v);
                String message = val.ToString();
                unpackError.errorMessage = message;
                return -1;

            }
            default: {
                unpackError.errorMessage = "Unknown sql response error code:" + status.status;
                return -1;
            }
        }
    }
    private String unpackSQLRow(byte[] raw, int offset,  int len) throws Exception {
        String bln = "";
        int startOffset = offset;
        int pos = 0;
        while ( pos < len) {
            schema_index_enum recordIndex = schema_index_enum.fromInt(raw[pos+startOffset]);
            SchCell schema = LookupSchemaByIndex(recordIndex);
            if (schema == null) {
                throw new Exception("could not find index:" + recordIndex + " in our sql schema");
            }

            int read = 1;
            if (pos + read >= len) {
                throw new Exception("sql cell exceeds row length:" + len);
            }
            int size = GetTypeSize(schema.type, raw, pos + startOffset + read);
            if (size > len - pos - read) {
                throw new Exception("sql cell exceeds row length:" + len);
            }
            byte[] v = new byte[size];
            System.arraycopy(raw, pos + startOffset + read, v, 0, size);
             SchCell val = new SchCell(schema);
            val.value(schema.type, v);
            String valString = val.ToString();
            bln += schema.name + "=" + valString+ " ";
             pos+= read + size;
             speedLanePreformedQueries_configCellHandler(val);
        }
        return bln;
    }
    public sqlPlayLoadUnpackErrEnum unpackSQLResp(byte[] raw, unpackSQLResponse sqlResponse, Context context) throws Exception {

        int offset = 0;
        if (raw == null)
            return sqlPlayLoadUnpackErrEnum.UNPACK_REMOTE_ERR;

        SpeedLaneSqlQueryResp spResonse = new SpeedLaneSqlQueryResp(raw[0+offset], raw[1+offset], raw[2+offset], raw[3+offset]);
        offset += spResonse.sizeOf();  // this is where rows begin.
        sqlResponse.requestMore = ((spResonse.flags & 0x01) == 0x01);
        if (sqlResponse.requestSeqNo > 0) {
            if (sqlResponse.requestSeqNo > spResonse.seqNo) {
                return sqlPlayLoadUnpackErrEnum.UNPACK_SEQ_NUM_DUP;
            }
            if (sqlResponse.requestSeqNo < spResonse.seqNo) {
                return sqlPlayLoadUnpackErrEnum.UNPACK_SEQ_NUM_SKIP;
            }
        }
        sqlResponse.requestSeqNo = spResonse.seqNo;
        sqlResponse.requestSeqNo+= 1;

        if (spResonse.subId == 5) {
            String error = "";
            unpackSQLError unpackError = new unpackSQLError(error);

            if (this.unpackStatusErr(raw, context, unpackError) < 0) {
                sqlResponse.response = new StringBuilder(unpackError.errorMessage);
            }
            sqlResponse.requestMore = false;
            return sqlPlayLoadUnpackErrEnum.UNPACK_REMOTE_ERR;
        }
        if (spResonse.subId != 4) {
            throw new Exception("subid is not QUERY_RESP");
        }
        if ((spResonse.flags & 0x02) == 0x02) {
            raw = this.InflatePayload(raw, offset);
        }

        short count = 0;
        while (offset < raw.length) {
            if (offset + 2 > raw.length) {
                throw new Exception("truncated sql row header at offset:" + offset);
            }
            count = bitConverterToInt16(raw,offset);
            if (count < 2 || count > raw.length - offset) {
                throw new Exception("invalid sql row length:" + count + " at offset:" + offset);
            }
            String jsonLine = unpackSQLRow(raw, offset+ 2, count - 2);
            sqlResponse.response.append(jsonLine+"\n");
            offset += count;
            speedLanePreformedQueries_configRowHandler();
        }
        return sqlPlayLoadUnpackErrEnum.UNPACK_OK;
    }
    public short bitConverterToInt16(byte[] src, int offset) {
        return (short) (((src[offset + 1] & 0xFF) << 8)
                | (src[offset] & 0xFF));
    }

    public int bitConverterToInt32(byte[] bytes, int offset) {
        int result = (bytes[offset ] & 0xff);
        result |= (bytes[offset + 1] & 0xff)<<8;
        result |= (bytes[offset + 2] & 0xff)<<16;
        result |= (bytes[offset + 3] & 0xff) << 24;
        return result;

    }

    public float bitConverterToFloat(byte[] floatBytes, int offset)
    {
        return ByteBuffer.wrap(floatBytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();

    }
    public long bitConverterToLong(byte[] longBytes, int offset)

    {
        return ByteBuffer.wrap(longBytes, offset, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();

    }
    public int querySQL(String query, QuerySqlResponse response, Context ctx) throws Exception {

        // initialize sql schema
        this.initializeSchema(ctx);
        StringBuilder resultString = new StringBuilder(1000);
        IRadar iRadar = RadarManager.getRadar();
        response.response = "";
        int requestSeqNo = 0;
        boolean requestMore = false;
        do {
            int sessionid = 6;
            DeviceMgr.getInstance().isSerial();
            byte[] responsePacket = new byte[0];
            BaseRadar.QueryRadarSqlResponse queryRadarSqlResponse = new BaseRadar.QueryRadarSqlResponse(responsePacket, false);
            if (iRadar.queryRadarSQL(query, (byte) sessionid, queryRadarSqlResponse, requestSeqNo))
            {
                unpackSQLResponse sqlResponse = new unpackSQLResponse(requestMore, requestSeqNo);
                sqlPlayLoadUnpackErrEnum err = this.unpackSQLResp(queryRadarSqlResponse.response, sqlResponse, ctx);
                requestSeqNo = sqlResponse.requestSeqNo;
                requestMore = sqlResponse.requestMore;
                if (err == sqlPlayLoadUnpackErrEnum.UNPACK_OK)
                {
                    int len = queryRadarSqlResponse.response.length;
                        String output =null;
                    if ( sqlResponse.response != null)
                         output = sqlResponse.response.toString().replace('\u0000',' ');
                    if (sqlResponse.response == null)
                        output = "";
                    if ((sqlResponse.response == null ) || ((output.length() == 2) && (output.contains("\r\n"))) || ( output.equals("") ))
                    {
                         if (resultString.length() > 0)
                             break;
                         output =  ctx.getString(R.string.str_speedlaneschema_nothing_returned);
                         response.response = output;
                        return 0;
                    }
                    resultString.append(output);
                }
                else
                {
                    if (err == sqlPlayLoadUnpackErrEnum.UNPACK_REMOTE_ERR) {
                        String output =  ctx.getString(R.string.hard_sql_query_error) + sqlResponse.response.toString();
                        throw new Exception(output);
                    }
                    else if (err == sqlPlayLoadUnpackErrEnum.UNPACK_SEQ_NUM_DUP) {
                        Log.d("SpeedLaneSchema", ctx.getString(R.string.hard_speedlane_dup_packet_format, requestSeqNo));

                        iRadar.flushIncomingPackets();
                        requestMore = true;
                        continue;
                    }
                    else if (err == sqlPlayLoadUnpackErrEnum.UNPACK_SEQ_NUM_SKIP) {
                        Log.d("SpeedLaneSchema", ctx.getString(R.string.hard_speedlane_skip_packet_format, requestSeqNo));
                        throw new Exception(ctx.getString(R.string.hard_speedlane_skip_packet) + requestSeqNo + "");
                    }

                }
            }
            if (this.getCancelOnGoingQuery())
                break;
        } while (requestMore);
        response.response = resultString.toString();
        return 1;
    }
    public String trimEnd(String json) {
        int i = json.length();
        while (i > 0 && json.charAt(i-1) == '\u0000'){
            i--;
        }
        return json.substring(0,i);
    }
    private byte[] InflatePayload(byte[] payload, int offset) {
        Inflater decompresser = new Inflater();
         decompresser.setInput(payload, offset, payload.length - offset);

        byte[] decompressed = new byte[65535];
        int resultLength= 0;
        try {
                resultLength = decompresser.inflate(decompressed);
        }
        catch(Exception e) {
                e.printStackTrace();
            }
        decompresser.end();

        byte[] result = new byte[resultLength + offset];
        System.arraycopy(payload, 0, result, 0, offset );
        System.arraycopy(decompressed, 0, result, offset, resultLength);
        return result;

    }
    public void speedLanePreformedQueries_configCellHandler(SchCell cell)    throws Exception {
        switch (cell.index) {
            case index_name:
                this.cfgVal._name = cell.ToString();
                break;
            case index_value:
                this.cfgVal._value = cell.ToString();
                break;
            case index_Time:
                this.cfgVal._dt = cell.valueAsDateTime();
                break;
        }
    }
    protected SpeedLaneConfig cfgVal = new SpeedLaneConfig();

public void speedLanePreformedQueries_configRowHandler() {
        this.configs.add(cfgVal);
        this.cfgVal = new SpeedLaneConfig();
    }
    public static  class SpeedLaneConfig
    {
        public Date _dt;
        public String _name;
        public String _value;
    }
    protected List<SpeedLaneConfig> configs  = new ArrayList<SpeedLaneConfig>(50);



}
