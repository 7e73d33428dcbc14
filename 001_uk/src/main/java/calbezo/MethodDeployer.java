/*
 * Declares registration methods that take reflected Method objects, as varargs or singly, beside a
 * private generic inner class holding a list of elements.
 */
package calbezo;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MethodDeployer{
	
	private class CombinatorialMethods <O> {
		ArrayList<O> rawList = new ArrayList<O>();
		
		public void makeCombinations(){
			// The counter runs from 1 through rawList.size() inclusive.
			for(int i = 1; i <= rawList.size(); i++){
				
			}
		}
	}
	
	/**
	 * @param methods 組み合わせて使われるメソッド、すべて
	 * addCombinatorialMethods(Method m, Method m2, ...) という形で一度に登録する
	 */
	public void addCombinatorialMethods(Method ...methods){
		
	}

	/**
	 * 排他的に1カ所のみで使われるメソッド
	 */
	public void addExclusiveMethods(Method ...methods){
		
	}

	/**
	 * 必ずパイプラインに挟まないと使われないメソッド
	 */
	public void addMustMethod(Method method){
		
	}
	
	
	
	
}
