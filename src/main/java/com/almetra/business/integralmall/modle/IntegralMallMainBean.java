/*
 * Home-page payload with remaining points, a status and two lists of the same item type. The item
 * class is a non-static inner class, so every item instance is tied to an enclosing bean.
 */
package com.almetra.business.integralmall.modle;

import java.io.Serializable;
import java.util.List;

public class IntegralMallMainBean  implements Serializable {

    public String residueIntegral;//剩余积分
    public List<IntegralMallMainItemBean> informationList;//轮播图
    public String status;//状态
    public List<IntegralMallMainItemBean> entityList;//商品


    public class IntegralMallMainItemBean  implements Serializable{
        public String id;//商品id
        public String name;//商品名称
        public String integralAmount;//所需积分
        public String mainPicUrl;//图片
        public String stock;//库存
    }
}
