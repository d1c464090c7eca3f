/*
 * Acts as a message convertor that keeps all the conversion it inherits from the Fastjson
 * convertor and declares JSON as its media type. As a convert provider, it hands out a new
 * instance of itself each time one is asked for.
 */
package cn.fentelin.umanager.utils.http;

import com.ejlchina.okhttps.ConvertProvider;
import com.ejlchina.okhttps.FastjsonMsgConvertor;
import com.ejlchina.okhttps.MsgConvertor;

public class GsonMsgConvertor extends FastjsonMsgConvertor implements MsgConvertor, ConvertProvider {
    @Override
    public MsgConvertor getConvertor() {
        return new GsonMsgConvertor();
    }

    @Override
    public String mediaType() {
        return "application/json";
    }
}
