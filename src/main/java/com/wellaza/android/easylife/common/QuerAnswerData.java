/*
 * Builds the text of a help screen of common questions. One method turns a topic tag into question
 * titles, and the other turns the same tag into the matching answers; both append into lists held
 * by the instance. The two lists line up by index, so childs.get(i) holds the answers for the
 * title at groups.get(i), as long as both methods are called with the same tags in the same order.
 * Neither list is ever cleared, so each call adds to what earlier calls left, and both methods
 * return the field itself rather than a copy. An unknown or null tag adds nothing.
 */
package com.wellaza.android.easylife.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * QuerAnswerData
 * 常用问题 存放数据并处理数据
 */
public final class QuerAnswerData {
	/**
	 * Question titles, one map per question with the single key "qureName". The field is
	 * package-private and is returned directly by getGroupListByTag, so callers and other classes
	 * in the package share and can change this same list.
	 */
	ArrayList<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
	/**
	 * Answers, with one inner list per question, each holding a single map under the key "answer".
	 * Index i here belongs to the title at index i of groups.
	 */
	ArrayList<List<Map<String, Object>>> childs = new ArrayList<List<Map<String, Object>>>();

	/**
	 * 按问题标签把问题标题（键 "qureName"）追加到 groups 并返回 groups。
	 * 支持的标签: hotQure, loginRegQure, pwdQure, assestQure, payQure, otherQure,
	 * refuQure, refuInfoQure, refuMsgQure, otherMore, sendAmount, limitBuy, buyGoods
	 */
	public ArrayList<Map<String, Object>> getGroupListByTag(String qureTag) {
		// Tags are compared with the literal on the left, so a null tag matches no branch and
		// falls through to the return without throwing. At most one branch can match, so a call
		// adds either nothing or the titles of exactly one topic.
		if ("hotQure".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "1. 注册优生活");
			groups.add(group1);
		} else if ("loginRegQure".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "下载优生活");
			groups.add(group1);
		} else if ("pwdQure".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "我的钱包");
			groups.add(group1);
		} else if ("assestQure".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "送货地址");
			groups.add(group1);
		} else if ("payQure".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "配送时间");
			groups.add(group1);
		} else if ("otherQure".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "缺货商品");
			groups.add(group1);
		} else if ("refuQure".equals(qureTag)) {
			// This topic adds four titles in a row, so on a fresh instance the list ends with size
			// 4. getchildListByTag("refuQure") adds four answer lists in the same order, so the
			// third title, the rules and notes, pairs with childs.get(2).
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "退换货总则");
			groups.add(group1);

			Map<String, Object> group2 = new HashMap<String, Object>();
			group2.put("qureName", "特别说明，以下情况不予办理退换货");
			groups.add(group2);

			Map<String, Object> group3 = new HashMap<String, Object>();
			group3.put("qureName", "退换货规则及注意事项");
			groups.add(group3);

			Map<String, Object> group4 = new HashMap<String, Object>();
			group4.put("qureName", "退换货运费说明");
			groups.add(group4);
		} else if ("refuInfoQure".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "退款到账时间");
			groups.add(group1);
		} else if ("refuMsgQure".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "退款");
			groups.add(group1);
		} else if ("otherMore".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "如何下载优生活？");
			groups.add(group1);

			Map<String, Object> group2 = new HashMap<String, Object>();
			group2.put("qureName", "如何实名认证？");
			groups.add(group2);

			Map<String, Object> group3 = new HashMap<String, Object>();
			group3.put("qureName", "如何管理银行卡？");
			groups.add(group3);

			Map<String, Object> group4 = new HashMap<String, Object>();
			group4.put("qureName", "为什么我不能成功绑定银行卡？");
			groups.add(group4);

			Map<String, Object> group5 = new HashMap<String, Object>();
			group5.put("qureName", "团购、景点类产品");
			groups.add(group5);
		}
		else if ("sendAmount".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "配送费");
			groups.add(group1);
		} else if ("limitBuy".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "限购商品");
			groups.add(group1);
		} else if ("buyGoods".equals(qureTag)) {
			Map<String, Object> group1 = new HashMap<String, Object>();
			group1.put("qureName", "购买商品");
			groups.add(group1);
		}
		// The same list object is returned on every call, including earlier entries. Calling with
		// "hotQure" and then "refuQure" leaves five titles, and calling twice with one tag repeats
		// its titles.
		return groups;
	}

	/**
	 * 按问题标签把各问题的答案（键 "answer"）追加到 childs 并返回 childs，
	 * 顺序与 getGroupListByTag 的标题一一对应。
	 */
	public ArrayList<List<Map<String, Object>>> getchildListByTag(String qureTag) {
		// The branches appear in a different order than in getGroupListByTag; that is harmless
		// because the tags exclude each other. Still, every tag handled in one method needs a
		// branch here that adds the same number of entries, or the indexes of groups and childs
		// drift apart.
		if ("hotQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"目前您需通过下载优生活手机客户端，通过手机号进行注册（每手机号仅可注册一个账户）。注册过程中需要您设置多重密码。");
			child1.add(child1Data1);
			// Each question gets its own inner list even though it holds only one answer map, so
			// childs grows by exactly one entry per title.
			childs.add(child1);
		} else if ("loginRegQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"优生活支持iPhone（系统版本5.1及以上）手机和Android（系统版本4.0及以上）主流品牌手机，您可以通过appstore、各大手机应用市场搜索”优生活”下载，或扫描优生活二维码下载。");
			child1.add(child1Data1);
			childs.add(child1);
		} else if ("pwdQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"用户登录优生活后，点击钱包查看账户余额，账户余额不支持转出仅可在优生活中购买社区商城商品，用户可选择钱包中的固定面值充值卡为账户充值，2.3版本支持支付宝、壹卡、壹付通支付为账户充值。");
			child1.add(child1Data1);
			childs.add(child1);
		} else if ("assestQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"首次使用优生活的用户需要设置送货地址，优生活不能配送到的区域将不能购买优生活商品。");
			child1.add(child1Data1);
			childs.add(child1);
		} else if ("payQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"您在购买优生活商品时需要选择一个预计的送达时间，我们将按照您所选择的时间为您送货，如遇到特殊情况不能按时送达我们会提前联系您并确定下次送达时间。");
			child1.add(child1Data1);
			childs.add(child1);
		} else if ("otherQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"您在购买优生活线上商品时所显示的库存为商家当天早上的初始库存，因此您所购买的商品可能会出现缺货情况，我们将第一时间告诉您并自动为您退款。");
			child1.add(child1Data1);
			childs.add(child1);
		} else if ("sendAmount".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"您在优生活所购买的不同商家的商品有不同的起送金额限制和包邮金额限制，购物时您可以通过增加该商家的购买金额享受免配送费政策。");
			child1.add(child1Data1);
			childs.add(child1);
		} else if ("limitBuy".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"优生活线上商品会不定期开展优惠活动， 用户购买商品数量小于限购数量时享受商品优惠价，超出限购数量的商品将不享受活动价");
			child1.add(child1Data1);
			childs.add(child1);
		} else if ("refuQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			// Numbered points inside one answer are separated by "\n" line breaks rather than by
			// separate maps, so the whole block stays a single child of its title.
			child1Data1
					.put("answer",
							"01、非食品类商品，优生活承诺可为您提供7天无理由退换货服务；若是由非质量问题引起的退换货，须确保商品及包装保持优生活出售时原状，且配件、赠品齐全，不影响二次销售；\n02、水果、蔬菜、水产、肉类等生鲜易腐食品，请您在签收前检查商品的品质，此类商品一经签收将不予以办理退换货；\n03、除生鲜易腐食品外，其他食品仅支持质量问题退换货，不支持无理由退换货，一经签收非质量问题不予以办理；若签收后24小时内您发现验货时无法发现的质量问题，请致电400-555-0100与客服中心联系，并提交相关食品检验部门的质检证明，我们将竭诚为您服务；\n04、依据《中华人民共和国产品质量法》、《中华人民共和国消费者权益保护法》等法律法规，优生活承诺对已销售的存在质量问题的商品办理退换货；\n05、为保障您的权益，请您与业务员当面核对商品的种类、数量、规格、赠品、金额等是否与您的订单一致，商品是否存在破损、渗漏等情况，确认无误后再进行签收；签收后，优生活不再为验货时即可发现的问题承担售后责任。");
			child1.add(child1Data1);
			childs.add(child1);

			List<Map<String, Object>> child2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data2 = new HashMap<String, Object>();
			child1Data2
					.put("answer",
							"01、任何非优生活出售的商品；\n02、换货商品只能针对同一商品、同一价位的更换，不支持商品间换货及差价换货；\n03、任何已使用过的商品，有质量问题的除外；\u00a0\n04、任何因您个人原因导致超过保质期的商品；\u00a0\n05、未经授权的误用、疏忽、滥用、事故、改动、不正确的使用方法所造成的商品质量问题，或撕毁、涂改标贴、防伪标记的商品不予退换货；\u00a0\n06、任何因非正常使用及保管导致出现质量问题的商品。");
			child2.add(child1Data2);
			childs.add(child2);

			List<Map<String, Object>> child3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data3 = new HashMap<String, Object>();
			child1Data3
					.put("answer",
							"01、如赠品出现质量问题，可以进行换货，不可退货；\n02、退换货可为整个订单，也可为订单中的部分商品；\n03、商品图片仅供参照，一切以实物为准。因拍摄灯光及不同显示器等问题造成的色差不属于质量问题");
			child3.add(child1Data3);
			childs.add(child3);

			List<Map<String, Object>> child4 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data4 = new HashMap<String, Object>();
			child1Data4
					.put("answer",
							"发生退换货时，退、换货运费由责任方承担。因商品质量问题（非人为损坏）产生的退、换货由优生活承担运费\n发票制度\n用户使用优生活购买商品，优生活将依据用户购买时留下的发票信息开具常规发票，发票将随用户包裹一并送达，如不能随包裹一起送达则第一时间联系用户。");
			child4.add(child1Data4);
			childs.add(child4);
		} else if ("refuInfoQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			// This answer begins with a leading space and covers three order states, each on its
			// own line.
			child1Data1
					.put("answer",
							" 待发货：您在优生活购买的商品订单处于待发货状态时，当您点击退款时该订单将自动完成退款，订单支付金额将于1~7个工作日原路退回至您的支付账户。\n已发货：您在优生活购买的商品订单处于已发货状态申请退款， ，且在申请退款后24小时内未签收该订单，我们将联系您并于7个工作日内退款至您的原支付账户\n已签收：您在优生活购买的商品因质量问题申请售后，快递员收回您要退款的货物之日起7个工作日内退款至您的原支付账户");
			child1.add(child1Data1);
			childs.add(child1);
		} else if ("refuMsgQure".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"对于退款的执行，依据付款方式有不同。如果支付方式为线上支付，则本着钱从哪里来返回哪里去的原则；若线上支付同时采用了第三方支付平台和优生活账户余额，则优先退回优生活账户余额，超出优生活账户余额的部分退回到相应的账户或银行卡。 用户已签收商品申请退款需要电话联系客户400-555-0100申请退款。");
			child1.add(child1Data1);
			childs.add(child1);
		}

		else if ("otherMore".equals(qureTag)) {
			// Five answers follow, one per title added for this tag in getGroupListByTag and in
			// the same order. The first repeats the text used for loginRegQure.
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"优生活支持iPhone（系统版本5.1及以上）手机和Android（系统版本4.0及以上）主流品牌手机，您可以通过appstore、各大手机应用市场搜索”优生活”下载，或扫描优生活二维码下载。");
			child1.add(child1Data1);
			childs.add(child1);

			List<Map<String, Object>> child2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data2 = new HashMap<String, Object>();
			child1Data2
					.put("answer",
							"在登录状态下，点击更多-》账户头像右侧箭头-》账户信息-》实名认证-》立即认证。实名认证通过绑定银行卡方式完成认证，实名认证后不能修改姓名与证件号。");
			child2.add(child1Data2);
			childs.add(child2);

			List<Map<String, Object>> child3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data3 = new HashMap<String, Object>();
			child1Data3
					.put("answer",
							"用户登录优生活后，点击资产-》我的银行卡界面进行银行卡的绑定和解绑。");
			child3.add(child1Data3);
			childs.add(child3);

			List<Map<String, Object>> child4 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data4 = new HashMap<String, Object>();
			child1Data4
					.put("answer",
							"建议您到所持有的银行卡的任意一家银行网点核实下自己所留的银行端信息和优生活上信息是否一致，绑定要求银行卡信息、身份证信息和电话号码与银行端一致。");
			child4.add(child1Data4);
			childs.add(child4);

			List<Map<String, Object>> child5 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data5 = new HashMap<String, Object>();
			// The refund rules and steps here run together in one string with no "\n" breaks,
			// unlike the numbered answers of refuQure.
			child1Data5
					.put("answer",
							"1.退款规则1）支持电子券未验证有效期内随时退款（特殊产品提示不可退款产品除外）2）支持电子券未验证且已过期退款（产品提示不可退款产品除外）3）支持电子券已验证但商户无法提供服务的退款4）支持支付成功但购买不成功的订单退款2.退款流程自助退款：在我的账户内选择想要退款的订单，点击“申请退款”，进入审核流程，确认无误后，3-10个工作日成功退款，退款成功后，钱款根据银行规定自动到账。");
			child5.add(child1Data5);
			childs.add(child5);

		} else if ("buyGoods".equals(qureTag)) {
			List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> child1Data1 = new HashMap<String, Object>();
			child1Data1
					.put("answer",
							"商品已售罄，已售罄的商品无发添加至购物车；订单在15分钟内未完成支付，订单将被自动关闭，被关闭的订单不能支付，仅可取消。");
			child1.add(child1Data1);
			childs.add(child1);
		}

		// Like groups, the result is the accumulated field itself. Nothing in this class removes
		// entries, so showing only one topic takes a new instance. Mixing tags in one instance
		// joins their topics in call order.
		return childs;
	}
}
