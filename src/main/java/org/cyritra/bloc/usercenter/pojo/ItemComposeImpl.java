/*
 * Holds an item composition record (id, name, type and item list) as JSON attributes set through
 * chained setters. Its key and request message are both null, so it is neither cached nor sent on
 * its own.
 */
package org.cyritra.bloc.usercenter.pojo;

import android.content.Context;

import java.util.List;

import org.cyritra.bloc.IItemCompose;
import org.cyritra.bloc.usercenter.model.RItemComposeModel;
import org.cyritra.bloc.usercenter.util.StringUtil;

public class ItemComposeImpl extends UserDataBean implements IItemCompose {

    private ItemComposeImpl(Context context) {
        super(context);
    }

    public static IItemCompose createItemCompose(Context context) {
        return new ItemComposeImpl(context);
    }

    @Override
    protected String kit_getKey() {
        return null;
    }

    @Override
    protected String kit_getReqMsg() {
        return null;
    }

    @Override
    public IItemCompose setCid(String cid) {
        super.putAttr(RItemComposeModel.R_CID, cid);
        return this;
    }

    @Override
    public IItemCompose setItems(List items) {
        // StringUtil.list2String turns the list into a single string first, so the item list is
        // compared and stored as a string attribute.
        super.putAttr(RItemComposeModel.R_ITEMS, StringUtil.list2String(items));
        return this;
    }

    @Override
    public IItemCompose setName(String name) {
        super.putAttr(RItemComposeModel.R_NAME, name);
        return this;
    }

    @Override
    public IItemCompose setType(int type) {
        super.putAttr(RItemComposeModel.R_TYPE, type);
        return this;
    }

}
