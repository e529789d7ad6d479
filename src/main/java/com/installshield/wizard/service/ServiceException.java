package com.installshield.wizard.service;

public class ServiceException extends Exception {
}
