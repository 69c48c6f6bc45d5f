/*
 * A serializable pair of a display text and a payload of any type for one suggestion row. Both
 * fields start as null, and the no-argument constructor leaves them that way.
 */
package com.obribex.utils;

import java.io.Serializable;

/**
 * suggesAdapter的每一项的内容
 *
 * @param <T>
 */
public class SuggestListItem<T> implements Serializable{
    private static final long serialVersionUID = -7850976881564323132L;
    /**
     * 每一个列表显示的描述
     */
    public String describe =null;
    /**
     * 可能是适合目标对象，或者一个地址或者链接
     */
    public T targetField =null;
    
    
    public SuggestListItem(){
        
    }
    public SuggestListItem(String describeTxt,T obj){
        describe =describeTxt;
        targetField =obj;
    }
}
