/*
 * Describes one goods item in full: sale and shelf flags, price, stock, descriptive text, and the
 * nested image, spec, SKU and detail records. Every class here implements Serializable, so the
 * whole object graph, nested lists included, can be written with Java serialization. Unset numbers
 * stay 0 and unset text or lists stay null, so absent data cannot be told apart from a real 0 or
 * null.
 */
package com.pelredor.space.rock.model

import java.io.Serializable

class ShoppingDetailResponse : Serializable {
    var name: String? = null //商品名称
    var weight: String? = null //重量
    var state: Int = 0 //销售状态
    var createDate: String? = null //保存时间
    var updateDate: String? = null //修改时间
    var merchantId: Int = 0 //商家ID
    var shopId: Int = 0 //门店ID
    /**
     * isSale and isUp are separate flags, so an item can be on sale while it is off the shelf.
     */
    var isSale: Int = 0 //是否销售，0-否 1-是
    var isUp: Int = 0 //是否上下架，0-下架 1-上架
    var sendDate: String? = null  //提供日期
    var isNew: Int = 0
    var isHot: Int = 0 //是否热销

    var shareContent: String? = null //分享内容
    var id: Int = 0 //item表主键
    var sendUserId: Int = 0 //分发者ID
    var categoryId: Int = 0 //商品分类ID
    var brandId: Int = 0 //品牌ID
    /**
     * This is the item-level price; each SKU in specsSku carries its own three prices.
     */
    var price: Double = 0.0//集市销售价
    var score: Int = 0 //积分
    var isRecommend: Int = 0 //是否推荐商品
    var stockCount: Int = 0 //库存
    var alertInventory: Int = 0 //库存预警
    var mtitle: String? = null
    var mkeywords: String? = null
    var mdescription: String? = null
    var productKeywords: String? = null
    var bak1: String? = null
    var bak2: String? = null
    var coverImg: String? = null //商品的封面
    var delFlag: Int = 0 //删除标志,0正常
    /**
     * These lists stay null rather than empty when unset, so check for null before iterating.
     */
    var goodsImages: List<GoodsImagesBean>? = null
    var specDetail: List<SpecDetailBean>? = null
    var specsSku: List<SpecsSkuBean>? = null
    var goodsDetail: GoodsDetailBean? = null

    /**
     * One image record; its itemId ties it to an item, just as the SKU and detail records do.
     */
    class GoodsImagesBean : Serializable {
        /**
         * itemId : 269
         * sort : 0
         * imageUrl : group1/M00/00/12/rBEAHFtjPlOAI-AdAAACWGvaXuA614.png
         * isCover : 1
         * id : 92
         */

        var itemId: Int = 0
        var sort: Int = 0
        var imageUrl: String? = null
        var isCover: Int = 0
        var id: Int = 0
    }

    /**
     * A spec group whose specNames list the option names and whose details give one entry per
     * option.
     */
    class SpecDetailBean : Serializable {
        /**
         * specLabel : 规格1
         * specNames : ["红色","绿色"]
         * details : [{"specName":"红色","valueColor":"#ff0000","specLabel":"规格2","imageUrl":"group1/M00/00/12/rBEAHFtjUoKADqqtAAXgycNgKTk538.png"},{"specName":"绿色","valueColor":"#ff0000","specLabel":"规格2","imageUrl":"group1/M00/00/12/rBEAHFtjUpWAYz1LAAfT7yBal6I897.png"}]
         */
        var specLabel: String? = null
        var specNames: List<String>? = null
        var details: List<DetailsBean>? = null

        /**
         * Nested beans must be Serializable too, otherwise serializing the parent throws
         * NotSerializableException.
         */
        class DetailsBean : Serializable {
            /**
             * specName : 红色
             * valueColor : #ff0000
             * specLabel : 规格2
             * imageUrl : group1/M00/00/12/rBEAHFtjUoKADqqtAAXgycNgKTk538.png
             */

            var specName: String? = null
            var valueColor: String? = null
            var specLabel: String? = null
            var imageUrl: String? = null
        }
    }

    /**
     * One SKU row with three separate prices, a stock count and sales volume, each 0 when unset.
     */
    class SpecsSkuBean : Serializable {
        /**
         * id : 61
         * itemId : 269
         * specName : ["红色"]
         * skuCode :
         * itemPrice : 1
         * itemPrice2 : 1
         * itemPrice3 : 1
         * itemStack : 111
         * salesVolume : 0
         */

        var id: Int = 0
        var itemId: Int = 0
        var skuCode: String? = null
        var itemPrice: Double = 0.0
        var itemPrice2: Double = 0.0
        var itemPrice3: Double = 0.0
        var itemStack: Int = 0
        var salesVolume: Int = 0
        var specName: String? = null
    }

    /**
     * Free-text detail of the item; text2 can be empty, as the sample shows.
     */
    class GoodsDetailBean :Serializable{
        /**
         * text1 : dsgds
         * text2 :
         * itemId : 269
         * id : 136
         */

        var text1: String? = null
        var text2: String? = null
        var itemId: Int = 0
        var id: Int = 0
    }
}
