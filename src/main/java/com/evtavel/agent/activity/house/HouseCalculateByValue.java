/*
 * Computes mortgage repayment schedules for equal-installment and equal-principal repayment, and
 * for a combined loan that adds two such schedules together. Amounts arrive in units of 10000 and
 * terms in years, and are converted to currency units and months. Each calculation writes its
 * totals into shared fields and fills a per-month list, with a zero marker entry placed before
 * every block of 12 months. zuhejisuan runs one method twice, accumulates the totals and merges
 * the two lists month by month, and the getters then read the results.
 */
package com.evtavel.agent.activity.house;

import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.house.CalculaterEntity;
import com.evtavel.agent.utlis.Tool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class HouseCalculateByValue extends BaseActivity {

	protected int tMoney, tMonth;// 总贷款额度，总还款月数
	protected double tLx, tPayMoney;// 总利息，总还款额
	/**
	 * Running sums across loans; dealZuHeAddup adds to whatever these already hold.
	 */
	protected int ztMoney;//总计贷款额度
	protected double ztPayMoney, ztLx;//总计还款额度,总计支付利息

	private List<CalculaterEntity> zhList, bjList, bxList;// 组合贷款的每月数据;等额本金每月数据;等额本息每月数据
	
	protected final int DAIKUAN_GJJ = 1, DAIKUAN_SY = 2, DAIKUAN_ZUHE = 3;// 按揭类型(贷款类型)
	protected final int DE_BX = 1, DE_BJ = 2;// 还款方式
	
	public HouseCalculateByValue() {
		bjList = new ArrayList<CalculaterEntity>();
		bxList = new ArrayList<CalculaterEntity>();
		zhList = new ArrayList<CalculaterEntity>();
	}
	
	/**
	 * Rate is annual as a fraction. Payment = P·g·(1+g)^n/((1+g)^n−1); e.g. amount 10, month 1,
	 * rate 0.06 gives P=100000, n=12, g=0.005, r≈1.061678, a payment of about 8606.6, and a total
	 * of about 103279.
	 */
	public void dengebenxi(int amount, int month, double rate) {
		bxList.clear();
		amount   = amount * 10000;
		month    = month * 12;
		double g = (rate / 12);//月利率
		
		// The monthly rate is rounded to 6 places before compounding, so results follow that
		// rounded rate.
		g        = new BigDecimal(g).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
		double r = Math.pow((1 + g), month);
		
		BigDecimal bb = new BigDecimal(amount * g * r / (r - 1));//等额本息每月需还款
		double lx = bb.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
		tMoney    = amount;
		tPayMoney = lx * month;
		tPayMoney = new BigDecimal(tPayMoney).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
		tLx = tPayMoney - amount;//总利息=总还款 - 贷款
		tLx = new BigDecimal(tLx).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
		tMonth  = month;
		int i   = 0;
		int nnn = 0;
		double yue, shenyueGJ;
		while (i < month) {
			nnn = i % 12;
			if (nnn == 0) {
				bxList.add(new CalculaterEntity(0, 0, 0));// 每年(12个月)前插入一条标记数据
			}
			i++;
			// This is the total repayment still owed after i payments, interest included, not the
			// remaining principal; it falls to about zero at the last month.
			shenyueGJ = tPayMoney - lx * i;
			shenyueGJ = new BigDecimal(shenyueGJ).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
			yue       = lx;
			// nnn+1 gives the month within the year, 1 to 12, so the list has month +
			// ceil(month/12) entries.
			bxList.add(new CalculaterEntity(nnn + 1, yue, shenyueGJ));
		}
	}
	
	/**
	 * Principal is repaid in equal parts and interest is charged on the balance before each
	 * payment; e.g. 120000 over 12 months at 0.06 gives 10600 in month 1 (600 interest, 110000
	 * left) and 10550 in month 2.
	 */
	public void dengebenjin(int amount, int month, double rate) {
		bjList.clear();
		amount   = amount * 10000;
		month    = month * 12;
		double g = (rate / 12);//月利率
		int i    = 0, nnn = 0;
		g        = new BigDecimal(g).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
		double bj, lx, zhuanlixi = 0, shenyueGJ, shenyue;
		shenyueGJ = amount;
		bj        = (double) amount / month;
		while (i < month) {
			shenyue = shenyueGJ;
			zhuanlixi += (lx = new BigDecimal(shenyue * g).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue());//本月应还利息=剩余本金*月利率
			zhuanlixi = new BigDecimal(zhuanlixi).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
			lx = new BigDecimal(lx + bj).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
			shenyueGJ -= bj;//剩余本金
			nnn = i % 12;
			i++;
			if (nnn == 0) {
				bjList.add(new CalculaterEntity(0, 0, 0));// 每年(12个月)前插入一条标记数据
			}
			bjList.add(new CalculaterEntity(nnn + 1, lx, shenyueGJ));
		}
		tMoney = amount;//计算总贷款额
		tMonth = month;
		// The cast truncates the total to whole units.
		tPayMoney = (int) (amount + zhuanlixi);//总还款额是贷款额加上利息
		tLx = zhuanlixi;//利息
	}
	
	//计算组合贷款
	public void zuhejisuan(int gjjAmount, int syAmount, int month, int returnType, double gjjRate, double sryRate) {
		// Order matters: the first loan's list is copied into zhList before the second call
		// overwrites the shared lists and t* fields. Afterwards those fields hold the second
		// loan's figures, and the z* fields hold the sums.
		zhList.clear();
		if (returnType == DE_BX) {//公积金/商业==等额本息
			dengebenxi(gjjAmount, month, gjjRate);
			dealZuHeAddup(returnType, true);
			dengebenxi(syAmount, month, sryRate);
		} else if (returnType == DE_BJ) {//公积金/商业==等额本金
			dengebenjin(gjjAmount, month, gjjRate);
			dealZuHeAddup(returnType, true);
			dengebenjin(syAmount, month, sryRate);
		}
		dealZuHeAddup(returnType, false);
		tMonth = month * 12;//总贷款月份数
	}
	
	/**
	 * 组合贷款数字相转换
	 * @param returnType
	 * @param isUnAdd
	 */
	private void dealZuHeAddup(int returnType, boolean isUnAdd) {
		// Called with true, it copies the current schedule; called with false, it adds it entry by
		// entry.
		ztMoney += tMoney;
		ztPayMoney += tPayMoney;
		ztLx += tLx;
		
		if (isUnAdd) {
			zhList.addAll((returnType == DE_BX) ? bxList : bjList);
		} else {
			// Merging is skipped if either list is empty or the lengths differ; equal terms give
			// equal lengths, and the marker rows sum to zeros.
			if (Tool.isEmptyList((returnType == DE_BX) ? bxList: bjList) || Tool.isEmptyList(zhList)) {
				return;
			} else if (zhList.size() != ((returnType == DE_BX) ? bxList: bjList).size()) {
				return;
			}
			int zzLen = ((returnType == DE_BX) ? bxList : bjList).size();
			double x, y, yueGong, shengYu;
			List<CalculaterEntity> newList = new ArrayList<CalculaterEntity>();
			for (int i = 0; i < zzLen; i++) {
				x = ((returnType == DE_BX) ? bxList.get(i).yuegong : bjList.get(i).yuegong);
				y = zhList.get(i).yuegong;
				yueGong = x + y;
				x = ((returnType == DE_BX) ? bxList.get(i).shenyu : bjList.get(i).shenyu);
				y = zhList.get(i).shenyu;
				shengYu = x + y;
				// The month label comes from the current schedule; both schedules share the same
				// labels.
				newList.add(new CalculaterEntity(((returnType == DE_BX) ? bxList.get(i).month : bjList.get(i).month), yueGong, shengYu));
			}
			zhList.clear();
			zhList.addAll(newList);
		}
	}

	//计算组合贷款完毕后，即可调用以下方法得到结果(组合/等额本息/等额本金)
	public List<CalculaterEntity> getList() {
		return zhList;
	}
	
	public List<CalculaterEntity> getbxList() {
		return bxList;
	}
	
	public List<CalculaterEntity> getbjList() {
		return bjList;
	}
	
	public int getMonth() {
		return tMonth;
	}
	
	public int getAllMoney() {
		return tMoney;
	}
	
	public double getLx() {
		// The stored value keeps 6 places, and only the returned value is rounded to 2.
		return new BigDecimal(tLx).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public double getAllPayMoney() {
		return new BigDecimal(tPayMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public int getzAllMoney() {
		return ztMoney;
	}
	
	public double getzAllPayMoney() {
		return new BigDecimal(ztPayMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public double getzAllLx() {
		return new BigDecimal(ztLx).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
