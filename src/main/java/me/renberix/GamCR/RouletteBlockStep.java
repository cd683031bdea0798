/*
 * Moves the roulette strip one cell per scheduled step, with each step waiting longer, and on the
 * last step freezes the strip and starts the result flash. Each run reopens the runner's gate so
 * the next step can be scheduled. Position and step count are shared with Tasks, and the numbers
 * come from Roll.
 */
package me.renberix.GamCR;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class RouletteBlockStep implements Runnable{
	RouletteBlockStep(RouletteBlockRunner runner) {
		this.runner = runner;
	}

	final RouletteBlockRunner runner;
	
	@Override
	public void run() {
		runner.previousLoopDone = true;
		runner.speed = Math.pow(1.1, Tasks.teller);

		// Counts the cells from the previous number to the new one, wrapping over 15 positions.
		// Previous 3 and current 10 give 15-10+4 = 9; previous 10 and current 3 give 8.
		int difference = 0;
		if (Roll.currentNumber > Roll.previousNumber){
			difference = 15 - Roll.currentNumber + (Roll.previousNumber + 1);
		} else {
			difference = Roll.previousNumber - Roll.currentNumber + 1;
		}
			
		Tasks.newTeller = difference + 30;
		// Farther targets use a smaller base, so the delay, floor(speed) ticks, grows more slowly
		// over the longer run.
		if (Tasks.newTeller > 30 && Tasks.newTeller < 36){
			runner.speed = Math.pow(1.09, Tasks.teller);
		} else if (Tasks.newTeller > 35 && Tasks.newTeller < 41){
			runner.speed = Math.pow(1.08, Tasks.teller);
		} else if (Tasks.newTeller > 40 && Tasks.newTeller < 46){
			runner.speed = Math.pow(1.06, Tasks.teller);
		}

		
		if (Tasks.teller < Tasks.newTeller) {
			
			int i = Tasks.blockCounter;
			
			String color = "";
			// Reads the cell five positions back and wraps below zero: blockCounter 2 reads entry
			// 12.
			if (i-5>=0){
				color = GamCR.map.get(i-5);
			} else {
				int rest = 5 -i;
				color = GamCR.map.get(15-rest);
			}


			for (Player player : Bukkit.getOnlinePlayers()) {
				Inventory inv = GUI.map.get(player.getUniqueId().toString());
				if (color.equalsIgnoreCase("red")){
					GUI.moveRouletteBlock(inv, "red");
				} else if (color.equalsIgnoreCase("black")){
					GUI.moveRouletteBlock(inv, "black");
				} else if (color.equalsIgnoreCase("green")){
					GUI.moveRouletteBlock(inv, "green");
				}
			}
			
			if (i > 0) {
				RouletteBlock.setBlockColor(GamCR.map.get(i - 1));
				Tasks.blockCounter--;
			} else {
				RouletteBlock.setBlockColor(GamCR.map.get(14));
				Tasks.blockCounter = 14;
			}
			
			Tasks.teller++;
		} else {
			// Stops the runner and its pending step. It then copies slots 9 to 17 from the first
			// online player's view so that showResults2 can restore them.
			Bukkit.getServer().getScheduler().cancelTask(Tasks.taskId2);
			Bukkit.getServer().getScheduler().cancelTask(Tasks.taskId3);
			int teller2 = 0;
			Tasks.currentItems = new ArrayList<ItemStack>();
			for (Player player : Bukkit.getOnlinePlayers()) {
				Inventory inv = GUI.map.get(player.getUniqueId().toString());
				if (teller2 <= 0){
					for (int i = 9;i < 18; i++){
						Tasks.currentItems.add(inv.getItem(i));
						teller2 = 1;
					}
				}
			}
			Tasks.showResult();
		}
	}
}
