/*
 * Holds one Gson instance for the app. It is created lazily when getInstance first touches the
 * holder class, and class initialization makes that creation happen once, even across threads.
 */
package com.almetra.utils;

import com.google.gson.Gson;

/**
 * 解析json数据
 *
 */
public class GsonClient {
    private Gson gson ;


    private GsonClient(){
        gson = new Gson();
        // While the holder is being initialised, instance is still null, so this branch is reached
        // only by a second construction. It then just prints a stack trace, and the object is
        // still built.
        if(GsonsHolder.instance!=null){
            try {
                throw new IllegalAccessException("单例对象已经被实例化，请不要非法反射构造函数");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 使用内部类，单例对象的延迟加载
     * 单例模式
     * 静态内部类的单例模式
     * 当GsonsHolder第一次被加载时才会初始化instance，保证了既高效又安全
     */
    private static class GsonsHolder{
        private final static GsonClient instance = new GsonClient();
    }

    public static GsonClient getInstance(){

        return GsonsHolder.instance;
    }

    public Gson getGson() {
        return gson;
    }


}
