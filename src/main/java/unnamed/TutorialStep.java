/*
 * Tutorial prompts keyed by step number. Each step records the step, may clear panels or lock
 * controls, and queues one or more notice messages in order. Unknown steps only update `state`.
 */
package unnamed;

public final class TutorialStep {
	
	public int state = 0;
	
	public final void showStep(int step) 
	{
		Game game = Game.getInstance();
		state = step;
		switch(step) 
		{
			case 1:
				game.clearPanels();
				game.notice.showMessage("Nhấn nút gi\u01b0\u0309a để chọn hạt giống hoặc nhấn phím 9 để phá cây khi vượt quá 11111");
				game.notice.showMessage("Nhấn nút giữa để chọn hạt giống, hoặc nhấn phím 9 để phá cây ");
				break;
			case 2: 
				game.lockControls();
				
				// RELEASE FIRST BULLET
				Plant p = (Plant)game.plants.getItem(0);
				p.fire();
				
				game.notice.showMessage("Ba\u0323n làm tốt l\u0103\u0301m !");
				
				break;
			case 3:
				game.clearPanels();
				game.notice.showMessage("Nhấn \"Xa\u0301c nh\u00e2\u0323n\" để lấy ánh sáng mặt trời ");
				break;
			case 4:
				game.lockControls();
				game.notice.showMessage("Tiếp tục thu ánh nắng mặt trời! Bạn cần nhiều hơn !");
				break;
			case 5:
				game.lockControls();
				game.notice.showMessage("Bạn có một hoa hướng dương! Và một cây đậu bắn súng!");
				break;
			case 6:
				game.notice.showMessage("Ngăn zombie đến gần nhà !");
				break;
		}
		
	}
}
