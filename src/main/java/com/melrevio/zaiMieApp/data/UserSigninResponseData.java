/*
 * Sign-in reply whose Data, null until set, is a UserScoue with two ints: the total Score after
 * signing in and the AddScore it added.
 */
package com.melrevio.zaiMieApp.data;

public class UserSigninResponseData extends JSONResponseData{
	
	private UserScoue Data;

	public UserScoue getData() {
		return Data;
	}

	public void setData(UserScoue data) {
		Data = data;
	}



	/**
	 * Inner class, so each instance is tied to an enclosing UserSigninResponseData.
	 */
	public class UserScoue{
		
        private int  Score;//用户当前积分（签到之后的积分）

		private int  AddScore;//签到增加积分
		
		

		public int getScore() {
			return Score;
		}

		public void setScore(int score) {
			Score = score;
		}

		public int getAddScore() {
			return AddScore;
		}

		public void setAddScore(int addScore) {
			AddScore = addScore;
		}
		
		
	}


}
